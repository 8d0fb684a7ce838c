/*
 * Public static string names: lower-case keys such as username, qq, addr, tel and email,
 * upper-case ones such as CPU, PSS, UPFLOW, DOWNFLOW and BATTERY, plus register, monitor and
 * interval. None is final, so any code can reassign one and change the name every reader sees.
 */
package unnamed;

public class ReportFields {
    /**
     * register
     */
	public static String register = "register";

    /**
     * username
     */
	public static String username = "username";

    /**
     * qq
     */
	public static String qq = "qq";

    /**
     * addr
     */
	public static String addr = "addr";

    /**
     * tel
     */
	public static String tel = "tel";

    /**
     * email
     */
	public static String email = "email";

    /**
     * monitor
     */
	public static String monitor = "monitor";

    /**
     * CPU
     */
	public static String cpu = "CPU";

    /**
     * PSS
     */
	public static String pss = "PSS";

    /**
     * UPFLOW
     */
	public static String upflow = "UPFLOW";

    /**
     * DOWNFLOW
     */
	public static String downflow = "DOWNFLOW";

    /**
     * BATTERY
     */
	public static String battery = "BATTERY";

    /**
     * interval
     */
	public static String interval = "interval";
}
