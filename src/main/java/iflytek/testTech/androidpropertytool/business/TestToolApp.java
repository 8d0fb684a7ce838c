/*
 * Application class that enables debug logging and logs a start line before the base onCreate
 * runs. It also offers a static helper that returns the app name string resource.
 */
package iflytek.testTech.androidpropertytool.business;

import android.app.Application;
import android.content.Context;

import iflytek.testTech.androidpropertytool.R;
import unnamed.DebugFlags;

public class TestToolApp extends Application {
	public static String getAppName(Context context) {
		return context.getString(R.string.app_name);
	}

	@Override
	public void onCreate() {
		DebugFlags.setDebug(true);
		DebugFlags.log("MspTester", "SpeechApp create");

		super.onCreate();
	}
}
