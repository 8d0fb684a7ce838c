/*
 * Carries one snapshot of device properties from DeviceInfoCollector.collectDeviceInfo, which
 * fills it through the setters, to callers that read the getters or call toReport for a printable
 * text block. Every field is static while the getters and setters are instance methods. All
 * DeviceInfo objects therefore share one set of values, and setting a value through any instance
 * changes what every other instance returns. Fields hold exactly what was last set, with no
 * validation and no defaults beyond Java's null, 0 and 0.0f.
 */
package unnamed;

public class DeviceInfo {
    /**
     * Static like every field here, so the instance setters write one shared slot and the most
     * recent collection wins for all instances.
     */
    private static String brand;// 手机品牌

    private static String model;// 手机型号

    private static String display;// 系统名称

    private static String bootloader;// BootLoader

    private static String serial;

    private static String hardware;// 硬件

    private static String androidVersion;// 安卓版本

    private static String cpuModel;// cpu型号

    /**
     * Numeric fields start at 0 and report 0 until a setter runs, so an unset value looks the same
     * as a real zero reading.
     */
    private static int cpuCount;// cpu个数

    /**
     * Holds the raw integer readCpuMaxFreq returned; 0 means the read failed or never ran.
     */
    private static int cpuFrequency;// cpu频率

    private static String imei;// imei

    private static String imsi;// imsi

    /**
     * Stored as an already formatted size string, such as the one Formatter.formatFileSize
     * produces in DeviceInfoCollector, not as a byte count.
     */
    private static String memorySize;// 内存大小

    private static int screenHeight;// 屏幕高度

    private static int screenWidth;// 屏幕宽度

    /**
     * Display density scale factor; toReport prints it with Float.toString, so 2.0 appears as 2.0
     * rather than 2.
     */
    private static float screenDensity;// 屏幕密度

    private static String buildId;// 系统版本编号

    private static String macAddress;// MAC地址

    private static String operator;// 运营商

    public String getBrand() {
        return brand;
    }

    public void setScreenDensity(final float screenDensity) {
        DeviceInfo.screenDensity = screenDensity;
    }

    public void setCpuCount(final int cpuCount) {
        DeviceInfo.cpuCount = cpuCount;
    }

    public void setBrand(final String brand) {
        DeviceInfo.brand = brand;
    }

    public String getModel() {
        return model;
    }

    public void setCpuFrequency(final int cpuFrequency) {
        DeviceInfo.cpuFrequency = cpuFrequency;
    }

    public void setModel(final String model) {
        DeviceInfo.model = model;
    }

    public String getDisplay() {
        return display;
    }

    public void setScreenHeight(final int screenHeight) {
        DeviceInfo.screenHeight = screenHeight;
    }

    public void setDisplay(final String display) {
        DeviceInfo.display = display;
    }

    public String getBootloader() {
        return bootloader;
    }

    public void setScreenWidth(final int screenWidth) {
        DeviceInfo.screenWidth = screenWidth;
    }

    public void setBootloader(final String bootloader) {
        DeviceInfo.bootloader = bootloader;
    }

    public String getSerial() {
        return serial;
    }

    public void setSerial(final String serial) {
        DeviceInfo.serial = serial;
    }

    public String getHardware() {
        return hardware;
    }

    public void setHardware(final String hardware) {
        DeviceInfo.hardware = hardware;
    }

    public String getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(final String androidVersion) {
        DeviceInfo.androidVersion = androidVersion;
    }

    public String getCpuModel() {
        return cpuModel;
    }

    public void setCpuModel(final String cpuModel) {
        DeviceInfo.cpuModel = cpuModel;
    }

    public int getCpuCount() {
        return cpuCount;
    }

    public void setImei(final String imei) {
        DeviceInfo.imei = imei;
    }

    public int getCpuFrequency() {
        return cpuFrequency;
    }

    public void setImsi(final String imsi) {
        DeviceInfo.imsi = imsi;
    }

    public String getImei() {
        return imei;
    }

    public void setMemorySize(final String memorySize) {
        DeviceInfo.memorySize = memorySize;
    }

    public String getImsi() {
        return imsi;
    }

    public void setBuildId(final String buildId) {
        DeviceInfo.buildId = buildId;
    }

    public String getMemorySize() {
        return memorySize;
    }

    public void setMacAddress(final String macAddress) {
        DeviceInfo.macAddress = macAddress;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public void setOperator(final String operator) {
        DeviceInfo.operator = operator;
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public float getScreenDensity() {
        return screenDensity;
    }

    public String getBuildId() {
        return buildId;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public String getOperator() {
        return operator;
    }

    /**
     * Builds the report by appending, for each of the nineteen properties in a fixed order, a
     * CRLF, a label, the separator tab-colon-tab and the value. The text therefore starts with a
     * line break and ends without one. Unset string fields show as the word null, because
     * StringBuilder.append writes a null String that way, and numbers go through Integer.toString
     * or Float.toString. For example, a brand of X produces the opening segment CRLF, the brand
     * label, tab, colon, tab, X.
     */
    public String toReport() {
        final StringBuilder sb = new StringBuilder();
        // The getters are called on this instance but read the shared static fields, so the report
        // reflects the latest values set through any DeviceInfo.
        sb.append("\r\n").append("手机品牌").append("\t:\t").append(this.getBrand())
                .append("\r\n").append("手机型号").append("\t:\t")
                .append(this.getModel()).append("\r\n").append("系统名称")
                .append("\t:\t").append(this.getDisplay()).append("\r\n")
                .append("BootLoader").append("\t:\t")
                .append(this.getBootloader()).append("\r\n").append("Serial")
                .append("\t:\t").append(this.getSerial()).append("\r\n")
                .append("HardWare").append("\t:\t").append(this.getHardware())
                .append("\r\n").append("安卓版本").append("\t:\t")
                .append(this.getAndroidVersion()).append("\r\n").append("cpu型号")
                .append("\t:\t").append(this.getCpuModel()).append("\r\n")
                .append("cpu个数").append("\t:\t")
                .append(Integer.toString(this.getCpuCount())).append("\r\n")
                .append("cpu频率").append("\t:\t")
                .append(Integer.toString(this.getCpuFrequency())).append("\r\n")
                .append("IMEI").append("\t:\t").append(this.getImei())
                .append("\r\n").append("IMSI").append("\t:\t")
                .append(this.getImsi()).append("\r\n").append("内存大小")
                .append("\t:\t").append(this.getMemorySize()).append("\r\n")
                .append("屏幕高度").append("\t:\t")
                .append(Integer.toString(this.getScreenHeight()))
                .append("\r\n").append("屏幕宽度").append("\t:\t")
                .append(Integer.toString(this.getScreenWidth()))
                .append("\r\n").append("屏幕密度").append("\t:\t")
                .append(Float.toString(this.getScreenDensity()))
                .append("\r\n").append("系统版本编号").append("\t:\t")
                .append(this.getBuildId()).append("\r\n").append("MAC地址")
                .append("\t:\t").append(this.getMacAddress()).append("\r\n")
                .append("运营商").append("\t:\t").append(this.getOperator());
        return sb.toString();
    }
}
