/* Stand-in for the push SDK's PushDebugConfig: debug logging is on when the tag "PushDebug" is loggable at DEBUG. */
package com.baidu.android.pushservice;

import android.util.Log;

public class PushDebugConfig {
	public static boolean isDebugEnabled() {
		return Log.isLoggable("PushDebug", Log.DEBUG);
	}
}
