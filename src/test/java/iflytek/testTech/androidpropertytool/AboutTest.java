/*
 * Robolectric tests of the About screen's update check, with UpdateFixture publishing a release on
 * the local AppServer. setUp resets the fixture, sets in_UA to false and builds the activity,
 * whose shown version is 3.0.0, so release 301 is newer and 300 is current. A no-update or error
 * answer shows an AlertDialog, a newer release starts DownloadInfoActivity, and an automatic check
 * posts a notification.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import appserver.AppServer;
import appserver.UpdateHandler;
import iflytek.testTech.androidpropertytool.business.download.DownloadInfoActivity;
import unnamed.AppConfig2;
import unnamed.UpdateChecker;
import unnamed.UpdateFixture;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
	private About about;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		UpdateFixture.reset();
		AppConfig2.putBoolean(RuntimeEnvironment.getApplication(), "in_UA", false);
		about = Robolectric.buildActivity(About.class).setup().get();
	}

	/**
	 * Up to 100 rounds, each advancing the main looper by 50 ms and sleeping 50 ms, so work on
	 * other threads and on the looper both get about 5 seconds.
	 */
	private void waitFor(java.util.function.BooleanSupplier done) throws Exception {
		for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	@Test
	public void newerReleaseOpensTheUpdateDialog() throws Exception {
		UpdateFixture.release(301, "iTest-3.0.1.apk", 1000);
		assertEquals("iTest  版本：3.0.0",
				((TextView) about.findViewById(R.id.about_version_text)).getText().toString());
		about.findViewById(R.id.about_update_button).performClick();
		Intent[] started = new Intent[1];
		// The lambda keeps the started intent so it can be checked after the wait.
		waitFor(() -> (started[0] = shadowOf(about).getNextStartedActivity()) != null);
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(DownloadInfoActivity.class.getName(), started[0].getComponent().getClassName());
		assertEquals("iTest 301", started[0].getStringExtra("update_title"));
		assertEquals(AppServer.start().url(UpdateHandler.APK + "iTest-3.0.1.apk"), started[0].getStringExtra("update_url"));
		// The progress dialog is closed once the download screen is started.
		assertTrue(!about.progressDialog.isShowing());
	}

	/** Asks for an update and checks the answer's dialog, which may come before the progress dialog. */
	private void assertAnswer(int message) throws Exception {
		about.findViewById(R.id.about_update_button).performClick();
		// Picks the first shown dialog that is not progressDialog, or null until one appears.
		java.util.function.Supplier<AlertDialog> answer = () -> (AlertDialog) ShadowDialog.getShownDialogs().stream()
				.filter(d -> d != about.progressDialog).findFirst().orElse(null);
		waitFor(() -> answer.get() != null);

		assertEquals(about.getString(message), shadowOf(answer.get()).getMessage().toString());
		((Handler) ReflectionHelpers.getField(answer.get(), "mHandler")).getLooper().quitSafely();
	}

	@Test
	public void currentReleaseReportsNoUpdate() throws Exception {
		UpdateFixture.release(300, "iTest-3.0.0.apk", 1000);
		assertAnswer(R.string.iflytek_updateinfo_noUpdate);
	}

	@Test
	public void manifestWithoutChannelKeepsTheVersion() throws Exception {
		// Removes CHANNEL_ID from the manifest meta-data; the check must still answer no update
		// for the same version.
		shadowOf(about.getPackageManager()).getInternalMutablePackageInfo(about.getPackageName())
				.applicationInfo.metaData.remove("CHANNEL_ID");
		UpdateFixture.release(300, "iTest-3.0.0.apk", 1000);
		assertAnswer(R.string.iflytek_updateinfo_noUpdate);
	}

	@Test
	public void unreadableReplyReportsAnError() throws Exception {
		UpdateFixture.release(301, "iTest-3.0.1.apk", 1000);
		// The check then gets the APK bytes and must end in the error message.
		AppConfig2.versionUrl = AppServer.start().url(UpdateHandler.APK + "iTest-3.0.1.apk"); // not a version reply
		assertAnswer(R.string.iflytek_updateinfo_error);
	}

	@Test
	public void automaticCheckPostsANotificationWithAnIcon() throws Exception {
		UpdateFixture.release(301, "iTest-3.0.1.apk", 1000);
		// true asks for an automatic check, which this test expects to show up as notification
		// 11034 with a small icon.
		UpdateChecker.getInstance(about).checkUpdate(true, null);
		NotificationManager nm = (NotificationManager) about.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(11034) != null);
		assertNotNull(shadowOf(nm).getNotification(11034).getSmallIcon());
	}
}
