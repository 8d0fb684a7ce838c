package unnamed;

import java.text.DecimalFormat;
import java.text.NumberFormat;

/**
 * 数字格式转换。
 * 
 */
public class NumberFormatter {
	/**
	 * 按给定的格式格式化一个浮点数。
	 * 
	 * @param d
	 *            要格式化的数字。
	 * @param pattern
	 *            DecimalFormat的格式。
	 * 
	 * @return 格式化后的数字。
	 */
	public static String formatNumber(Double d, String pattern) {
		// Uses the default locale, so separators can vary by device.
		DecimalFormat decf = (DecimalFormat) NumberFormat.getInstance();
		decf.applyPattern(pattern);
		// Throws if d is null.
		return decf.format(d);
	}
}
