/*
 * Sends debug text to the Android log under a fixed tag, but only while logDisabled is false, and
 * it starts as true.
 */
package unnamed;

import android.util.Log;

public class ThirdPartyLog {

	private static String TAG = "ThirdParty";
	private static boolean logDisabled = true;

	public static void debug(String message) {

		if (!logDisabled) {
			// Concatenating with an empty string turns a null message into "null".
			Log.d(TAG, "" + message);
		}
	}
}
