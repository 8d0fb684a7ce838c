package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The first-run flag (a preference that is true until cleared) and the settings the manifest
 * carries as meta-data (such as "api_key").
 */
public class PrefUtil {
	private static final String PREFS = "aptSetting";

	public static boolean isFirstRun(Context context) {
		// A missing key reads as true, so a fresh install counts as first run.
		return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getBoolean("isFirstRun", true);
	}

	public static void setFirstRun(Context context, boolean firstRun) {
		context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean("isFirstRun", firstRun).commit();
	}

	/** The manifest's meta-data value under key, or null. */
	public static String getString(Context context, String key) {
		try {
			Bundle metaData = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			// Bundle.getString gives null for a value that is not a string, such as a number.
			return metaData == null ? null : metaData.getString(key);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
