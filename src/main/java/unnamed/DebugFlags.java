/*
 * One static flag gates every logging method here, and isDebug, isDebuggable and isEnabled all
 * read it; while it is false, nothing is logged, and prefixing "" turns a null message into
 * "null".
 */
package unnamed;

import android.util.Log;

public class DebugFlags {
	private static boolean debug = false;

	public static void setDebug(boolean on) {
		debug = on;
	}

	public static boolean isDebug() {
		return debug;
	}

	public static boolean isDebuggable() {
		return debug;
	}

	public static boolean isEnabled() {
		return debug;
	}

	public static void log(String tag, String msg) {
		if (debug) {
			Log.d(tag, "" + msg);
		}
	}

	public static void debug(String tag, String msg) {
		log(tag, msg);
	}

	public static void info(String tag, String msg) {
		if (debug) {
			Log.i(tag, "" + msg);
		}
	}

	public static void warning(String tag, String msg) {
		if (debug) {
			Log.w(tag, "" + msg);
		}
	}
}
