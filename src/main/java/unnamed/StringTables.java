/*
 * Picks the status, error or error-title table for the current locale and returns one entry by
 * index, with a range check on each lookup. The locale is private, starts as Locale.CHINA and is
 * never reassigned in this class. US selects English, TRADITIONAL_CHINESE selects traditional
 * tables, and any other locale uses simplified Chinese.
 */
package unnamed;

import java.util.Locale;

public class StringTables {
	private static Locale currentLocale = Locale.CHINA;

	public static String getDialogLabel(int index) {
		String[] messages = ChineseStrings.statusMessages;

		// Locale.equals compares language, country and variant exactly, so Locale.ENGLISH ("en")
		// does not match Locale.US ("en_US") and gets Chinese.
		if (currentLocale.equals(java.util.Locale.US)) {

			messages = EnglishStrings.statusMessages;

		} else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {

			messages = TraditionalChineseStrings.statusMessages;
		}
		// Out-of-range indexes give an empty string rather than an exception.
		if ((index < 0) || (index >= messages.length)) {

			return "";
		}
		return messages[index];
	}

	public static String getErrorMessage(int index) {
		String[] messages = ChineseStrings.errorMessages;

		if (currentLocale.equals(java.util.Locale.US)) {

			messages = EnglishStrings.errorMessages;

		} else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {

			messages = TraditionalChineseStrings.errorMessages;
		}
		// Index 0 is rejected here, unlike the other lookups: getErrorMessage(0) and
		// getErrorMessage(40) both return errorTitles[1].
		if ((index <= 0) || (index >= messages.length)) {

			return getErrorLabel(1);
		}
		return messages[index];
	}

	public static String getErrorLabel(int index) {
		String[] labels = ChineseStrings.errorTitles;

		if (currentLocale.equals(java.util.Locale.US)) {

			labels = EnglishStrings.errorTitles;

		} else if (currentLocale.equals(Locale.TRADITIONAL_CHINESE)) {

			labels = TraditionalChineseStrings.errorTitles;
		}
		// With two titles, only indexes 0 and 1 return text.
		if ((index < 0) || (index >= labels.length)) {

			return "";
		}
		return labels[index];
	}
}
