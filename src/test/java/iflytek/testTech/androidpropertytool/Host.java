package iflytek.testTech.androidpropertytool;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Environment;

import com.baidu.frontia.base.httpclient.DomainManager;

import java.util.List;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowProcess;

import appserver.AppServer;
import appserver.UpdateHandler;
import unnamed.AppConfig2;

/** The host's part, for the start and the tests: what a device would give the app. */
public class Host {
	/**
	 * Call this before any screen starts in a test. Mounted storage lets data and export files be
	 * written.
	 */
	public static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// server stand-in and the settings that point the app at it
		AppConfig2.versionUrl = AppServer.start().url(UpdateHandler.VERSION);
		// Feedback and log uploads post to "/submit" on the local server.
		AppConfig2.submitUrl = AppServer.start().url("/submit");
		DomainManager.base = AppServer.start().url("");
		// The register screen's IP lookup keeps its URL: HttpURLConnection goes through this proxy.
		System.setProperty("http.proxyHost", "127.0.0.1");
		// The proxy port comes from the local server, so proxied requests reach it.
		System.setProperty("http.proxyPort", "" + AppServer.start().server.getAddress().getPort());

		// device
		// the app's process is the JVM itself, so /proc gives its real figures
		Application app = RuntimeEnvironment.getApplication();
		// The shadow pid is the JVM's own, so the app's reads of its own process hit real /proc
		// entries.
		int pid = (int) ProcessHandle.current().pid();
		ShadowProcess.setPid(pid);
		// The package is listed as one foreground process with the app's uid, so lookups by
		// package name find it.
		RunningAppProcessInfo process = new RunningAppProcessInfo(app.getPackageName(), pid, null);
		process.uid = app.getApplicationInfo().uid;
		process.importance = RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(List.of(process));
		// a host on mains power: a full battery
		app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, 100).putExtra(BatteryManager.EXTRA_SCALE, 100));
	}
}
