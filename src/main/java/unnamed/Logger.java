/*
 * Every public method funnels into print, which applies the level filter and appends the stack
 * trace when one is given; record and report bypass the filter.
 */
package unnamed;

import android.util.Log;

/**
 * The app's log facade over android.util.Log. Levels: 1 debug, 2 info, 3 warn, 4 error; a
 * message below the level set with setLevel is dropped (FLogChange sets it).
 */
public class Logger {
	private static final String TAG = "AndroidPropertyTool";

	/**
	 * The default 1 lets every level through.
	 */
	private static int level = 1;

	public static void setLevel(int newLevel) {
		level = newLevel;
	}

	private static void print(int priority, String tag, String msg, Throwable t) {
		// Maps Android priorities onto the 1-4 scale by subtracting 2 (DEBUG 3 becomes 1, ERROR 6
		// becomes 4); with level 3, info gives 2, which is below 3, so it is dropped.
		if (priority - 2 < level) {
			return;
		}
		// Prefixing "" turns a null message into "null".
		Log.println(priority, tag, "" + msg + (t == null ? "" : "\n" + Log.getStackTraceString(t)));
	}

	public static void debug(String msg) {
		print(Log.DEBUG, TAG, msg, null);
	}

	public static void info(String msg) {
		print(Log.INFO, TAG, msg, null);
	}

	public static void info(String msg, Throwable t) {
		print(Log.INFO, TAG, msg, t);
	}

	public static void warn(String msg) {
		print(Log.WARN, TAG, msg, null);
	}

	public static void error(String msg) {
		print(Log.ERROR, TAG, msg, null);
	}

	public static void error(String msg, Throwable t) {
		print(Log.ERROR, TAG, msg, t);
	}

	public static void logException(String msg, Throwable t) {
		error(msg, t);
	}

	public static void log(String msg) {
		debug(msg);
	}

	public static void log(String tag, String msg) {
		print(Log.DEBUG, tag, msg, null);
	}

	public static void logInfo(String msg) {
		info(msg);
	}

	public static void logInfo(String tag, String msg) {
		print(Log.INFO, tag, msg, null);
	}

	/** Logged whatever the level. */
	public static void record(String msg) {
		Log.i(TAG, "" + msg);
	}

	public static void report(String msg) {
		record(msg);
	}
}
