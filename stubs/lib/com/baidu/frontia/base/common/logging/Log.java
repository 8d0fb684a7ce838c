/* Stand-in for the frontia SDK's Log: forwards to android.util.Log. */
package com.baidu.frontia.base.common.logging;

public class Log {
	public static void i(String tag, String msg) {
		android.util.Log.i(tag, msg);
	}

	public static void e(String tag, Throwable t) {
		android.util.Log.e(tag, String.valueOf(t), t);
	}
}
