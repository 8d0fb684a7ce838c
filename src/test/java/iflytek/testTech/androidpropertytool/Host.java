package iflytek.testTech.androidpropertytool;

import android.os.Environment;

import com.baidu.frontia.base.httpclient.DomainManager;

import org.robolectric.shadows.ShadowEnvironment;

import appserver.AppServer;
import appserver.UpdateHandler;
import unnamed.AppConfig2;

/** The host's part, for the start and the tests: what a device would give the app. */
public class Host {
	public static void prepare() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

		// server stand-in and the settings that point the app at it
		AppConfig2.versionUrl = AppServer.start().url(UpdateHandler.VERSION);
		AppConfig2.submitUrl = AppServer.start().url("/submit");
		DomainManager.base = AppServer.start().url("");

		// device
	}
}
