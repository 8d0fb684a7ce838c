/*
 * Keeps app-wide settings. A single lazily created instance wraps a private SharedPreferences
 * file, and static fields hold server endpoints, the latest Context and data-file paths. The first
 * getInstance call prefixes each relative path with the app's internal files directory and passes
 * it to FileUtils2.ensureDirectory, so those static paths are only absolute after that call. The
 * static put and get helpers route through getInstance, and isNetworkConnected reports whether any
 * network is connected.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONObject;

public class AppConfig2 {

	private static AppConfig2 instance = null;

	private SharedPreferences prefs = null;

	public static String appVersion = null;

	private static JSONObject configJson = null;
	public static String versionUrl = "http://api.example/speech/get_version.php";
	public static String submitUrl = "http://api.example/speech/submit.php";
	public static String testVersionUrl = "http://test.example/mscAd/test_version.php";
	public static String testLogUrl = "http://api.example/mscAd/upload_data.php?cmd=testlog&ver=";

	/**
	 * Replaced on every getInstance call, so it holds the most recent Context passed in, while
	 * prefs stays bound to the Context used at construction.
	 */
	public static Context appContext = null;

	// 数据共存目录
	public static String scriptDirPath = "/shellscript/";
	public static String thirdPartyLogPath = "/thirdparty.log";
	public static String exchangeLogPath = "/exchange.log";
	public static String registerInfoLogPath = "/registerInfo.log";
	public static String flowInfoLogPath = "/flowInfo.log";

	private AppConfig2( Context context) {

		prefs = context.getSharedPreferences(
				"iflytek.testTech.androidpropertytool",
				Context.MODE_PRIVATE);

		String appFilePath = context.getFilesDir().toString();
		DebugFlags.info("appfilepath", appFilePath);

		// Concatenation assumes each field still holds its relative value; getInstance constructs
		// only while instance is null, so the prefix is normally added once.
		scriptDirPath = appFilePath + scriptDirPath;
		thirdPartyLogPath = appFilePath + thirdPartyLogPath;
		exchangeLogPath = appFilePath + exchangeLogPath;
		registerInfoLogPath = appFilePath + registerInfoLogPath;
		flowInfoLogPath = appFilePath + flowInfoLogPath;

		FileUtils2.ensureDirectory(scriptDirPath);
		FileUtils2.ensureDirectory(flowInfoLogPath);
		FileUtils2.ensureDirectory(thirdPartyLogPath);
		FileUtils2.ensureDirectory(exchangeLogPath);
		FileUtils2.ensureDirectory(registerInfoLogPath);
	}

	public static AppConfig2 getInstance( Context context) {
		if (instance == null) {
			instance = new AppConfig2( context);
		}

		appContext = context;
		return instance;
	}

	/**
	 * The Context is needed only to build the instance on first use; later calls reuse the
	 * existing prefs regardless of which Context is passed.
	 */
	public static void putLong(Context context, String key, long value) {
		getInstance(context).savePreferenceLong(key, value);
	}

	public static boolean getBoolean(Context context, String key,
			boolean defaultValue) {

		return getInstance(context).loadPreferenceBoolean(key, defaultValue);
	}

	public static void putBoolean(Context context, String key, boolean value) {

		getInstance(context).savePreferenceBoolean(key, value);
	}

	public static boolean isNetworkConnected( Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);

		// Returns false when the service is missing, the array is null, or no entry is CONNECTED;
		// the first CONNECTED entry returns true at once.
		if (connectivityManager == null) {
			ThirdPartyLog.debug("couldn't get connectivity manager");
		} else {
			NetworkInfo[] networkInfos = connectivityManager
					.getAllNetworkInfo();
			if (networkInfos != null) {
				for (NetworkInfo networkInfo : networkInfos) {
					if (networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						return true;
					}
				}
			}
		}

		return false;
	}

	public static String scriptUpdateTimeKey = "scriptupdatetime";
	public static long scriptUpdateTime = 0;

	// Long
	public void savePreferenceLong( String key,long data_long) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, data_long);
		// commit writes synchronously and returns a success flag, which is not used here.
		editor.commit();
	}

	// Boolean
	public void savePreferenceBoolean( String key, boolean data_boolean) {

		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean( key,  data_boolean);
		editor.commit();
	}

	// Boolean
	public boolean loadPreferenceBoolean( String key, boolean default_value) {

		// Yields default_value when the key is absent.
		return prefs.getBoolean( key, default_value);
	}

}
