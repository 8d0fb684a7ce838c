/*
 * Exercises the app-update download against a local AppServer. The tests cover the update dialog
 * through the service command to a finished task and the installer intent, resuming a failed
 * download from its notification, and notifications for tasks in different states. Task status is
 * read through DownloadController; the tests expect 3 after a finished download, 5 after a failed
 * one, and use 2 for a running task. Service start commands are not run by Robolectric, so
 * runServiceCommand builds and starts DownloadService by hand. Before each test, Host.prepare runs
 * and UpdateFixture is reset.
 */
package iflytek.testTech.androidpropertytool.business.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import appserver.AppServer;
import appserver.UpdateHandler;
import iflytek.testTech.androidpropertytool.Host;
import unnamed.DownloadController;
import unnamed.DownloadController2;
import unnamed.DownloadIntentCallback;
import unnamed.DownloadNotificationManager;
import unnamed.DownloadTask;
import unnamed.UpdateFixture;

@RunWith(RobolectricTestRunner.class)
public class DownloadServiceTest {
	private Application app;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		UpdateFixture.reset();
		app = RuntimeEnvironment.getApplication();
	}

	/**
	 * Up to 200 rounds of 50 ms looper time plus 50 ms real sleep, about 10 s; it returns quietly
	 * on timeout, so callers assert afterwards.
	 */
	private static void waitFor(BooleanSupplier done) throws Exception {
		for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(50);
		}
	}

	/** Runs the command that the app sent to DownloadService, as the system would. */
	private void runServiceCommand() {
		// Each call takes an intent off the started-service queue; if the queue is empty this is
		// null and the loop throws.
		Intent command = shadowOf(app).getNextStartedService();
		while (command.getComponent() == null) { // the handler service's binding
			command = shadowOf(app).getNextStartedService();
		}
		assertEquals(DownloadService.class.getName(), command.getComponent().getClassName());
		// Runs onCreate and then onStartCommand with flags 0 and start id 1, as the system would
		// for the first start.
		Robolectric.buildService(DownloadService.class, command).create().startCommand(0, 1);
	}

	private int status(String url) {
		DownloadTask task = DownloadController.getInstance(app).queryTask(url);
		// -1 stands for a URL the controller has no task for.
		return task == null ? -1 : task.getStatus();
	}

	@Test
	public void updateDialogDownloadsTheApkAndStartsTheInstaller() throws Exception {
		// The returned file is what the server offers; the download is compared with it byte for
		// byte below.
		File apk = UpdateFixture.release(301, "iTest-3.0.1.apk", 300000);
		String url = AppServer.start().url(UpdateHandler.APK + apk.getName());
		Intent update = new Intent(app, DownloadInfoActivity.class).putExtra("update_title", "iTest 301")
				.putExtra("update_content", "新版本说明").putExtra("update_url", url);
		Robolectric.buildActivity(DownloadInfoActivity.class, update).setup();
		// The positive button starts the download; idling lets the resulting service start reach
		// the queue read by runServiceCommand.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();

		runServiceCommand();
		waitFor(() -> status(url) == 3);
		DownloadTask task = DownloadController.getInstance(app).queryTask(url);
		assertEquals(3, task.getStatus());
		assertArrayEquals(Files.readAllBytes(apk.toPath()), Files.readAllBytes(new File(task.getFilePath()).toPath()));
		Intent[] installer = new Intent[1];
		// A one-element array lets the lambda keep what it read; each poll consumes one started
		// activity.
		waitFor(() -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertEquals(task.getFilePath(), installer[0].getData().getPath());
		for (Intent sent : shadowOf(app).getBroadcastIntents()) { // task state is for this app only
			// Only actions with the download prefix are checked; other broadcasts may have no
			// package set.
			if (sent.getAction().startsWith("com.iflytek.download.")) {
				assertEquals(sent.getAction(), app.getPackageName(), sent.getPackage());
			}
		}
	}

	@Test
	public void failedDownloadNotificationResumesTheTask() throws Exception {
		// No release 302 exists yet, so this first attempt is expected to fail with status 5.
		String url = AppServer.start().url(UpdateHandler.APK + "iTest-3.0.2.apk");
		int[] reported = new int[1];
		// The listener keeps the last result code; 0 means no result has arrived yet.
		DownloadController.getInstance(app).addListener("test", new DownloadIntentCallback() {
			public void onIntent(Intent intent) {}
			public void onCommand(Intent intent) {}
			public void onResult(int code, Intent intent) { reported[0] = code; }
		});
		DownloadController.getInstance(app).startDownloadApp("iTest 302", url);
		runServiceCommand();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification[] failed = new Notification[1];
		// Waits until the failure notification, tag DownloadNotificationManager and id 1002,
		// exists with a content intent that carries an action; that intent is tapped later.
		waitFor(() -> (failed[0] = shadowOf(nm).getNotification("DownloadNotificationManager", 1002)) != null
				&& failed[0].contentIntent != null && shadowOf(failed[0].contentIntent).getSavedIntent().getAction() != null);
		waitFor(() -> reported[0] != 0);
		assertEquals(5, status(url));
		// The reported result code must equal the task's stored error code.
		assertEquals(DownloadController.getInstance(app).queryTask(url).getErrorCode(), reported[0]);
		Intent tap = shadowOf(failed[0].contentIntent).getSavedIntent();
		// Publishing release 302 now lets the resumed download succeed.
		UpdateFixture.release(302, "iTest-3.0.2.apk", 50000);
		// Only create is run: the activity handles the tapped intent there, and the resume reaches
		// the service as a new command.
		Robolectric.buildActivity(DownloadInfoActivity.class, tap).create();
		runServiceCommand();
		waitFor(() -> status(url) == 3);
		assertEquals(3, status(url));
	}

	/**
	 * Stores a visible task with the given title and status in DownloadController2's database and
	 * keeps the id that addTask returns.
	 */
	private DownloadTask task(String title, int status) {
		DownloadTask task = new DownloadTask();
		task.setTitle(title);
		task.setUrl("http://127.0.0.1/" + title);
		task.setVisibility(true);
		task.setStatus(status);
		task.setId(DownloadController2.getInstance().getDatabase().addTask(task));
		return task;
	}

	@Test
	public void failedTaskLeavesTheRunningDownloadsProgress() throws Exception {
		// Called only for its side effect; the returned instance is not used.
		DownloadController.getInstance(app);
		DownloadNotificationManager notifier = new DownloadNotificationManager(app);
		// A running task (status 2) followed by a failed one (status 5): the running task's
		// notification, id 1003, must keep its content view next to the failure notification, id
		// 1002.
		notifier.startTask(task("a.apk", 2));
		notifier.startTask(task("b.apk", 5));

		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNotNull(shadowOf(nm).getNotification("DownloadNotificationManager", 1003).contentView);
		assertNotNull(shadowOf(nm).getNotification("DownloadNotificationManager", 1002));
	}
}
