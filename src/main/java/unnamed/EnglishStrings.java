package unnamed;

/**
 * English text tables that StringTables selects when the current locale equals Locale.US. Each
 * array must keep the same length and order as the simplified Chinese one, since callers pass the
 * same numeric index whatever the language.
 */
public class EnglishStrings {
	/**
	 * The first entry carries an HTML anchor, so it needs HTML-aware rendering to become
	 * clickable; the second repeats the bare URL.
	 */
	public static String[] helpTexts = {
			"Powered by <a href=\"http://dev.voicecloud.cn/msc/help.html\">iFLYTEK</a> ",
			"http://dev.voicecloud.cn/msc/help.html", "I know", "Details",
			"Cancel", "Done", "Settings", "More", "Restart", "Retry", "Replay",
			"Request result",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n4.Severel words can be once",
			"1.Please keep moderate speech\n2.Away from mic about 10 centimeters\n3.Please use it in a relative quiet environment\n" };
	/**
	 * Eight entries, so getDialogLabel accepts indexes 0 to 7; for example, index 2 gives "Speak
	 * now" and index 8 gives an empty string.
	 */
	public static String[] statusMessages = { "Help", "Connecting server...",
			"Speak now", "Getting result...", "Getting audio...", "Error",
			"iFLYTEK TTS" ,"Uploading data"};
	/**
	 * Thirty-two entries: getErrorMessage(9) returns "Recording failed", while 0 or 32 fall
	 * outside the accepted range and return "Unexpected error" from errorTitles.
	 */
	public static String[] errorMessages = { "", "Network failure",
			"Connect timeout", "Invalid network connection",
			"Permission denied", "Invalid result",
			"Connect to server failed", "Invalid parameter",
			"Unexpected error", "Recording failed", "No match",
			"No speech detected", "Coding error", "Invalid text",
			"Open file failed", "Audioplayer error", "Out of memory",
			"Text overflow", "Login check failed", "Network is busy",
			"Invalid data", "Invalid grammar", "Local resource failed",
			"invalid user", "invalid password", "Permission denied VoiceApp",
			"Browser not installed", "engine busy,please wait",
			"engine init fail", "engine not installed",
			"local engine error", "script error" };

	/**
	 * Index 1 is the shared fallback message for unknown error codes.
	 */
	public static String[] errorTitles = { "Error code", "Unexpected error" };
}
