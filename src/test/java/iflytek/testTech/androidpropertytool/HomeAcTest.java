/*
 * Exercises the home screen: the sliding menu, the target slot filled from the app picker, and
 * starting and stopping monitoring through broadcasts. It also covers the checks that refuse a
 * start, sharing with a download link from the update server, and uploading a crash file at start.
 * Settings live in the aptSetting preferences, which tests write before building the screen. The
 * helpers poll the main looper because several actions finish on other threads.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.AppServer;
import appserver.Submissions;
import appserver.UpdateHandler;
import unnamed.FileUtils2;
import unnamed.StoragePaths;
import unnamed.UpdateFixture;

@RunWith(RobolectricTestRunner.class)
public class HomeAcTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences settings = app.getSharedPreferences("aptSetting", 0);

	@Before
	public void setUp() throws Exception {
		Host.prepare();
	}

	/**
	 * Sleeping first gives background threads time to post their results before the main looper
	 * runs them.
	 */
	private static void idle() throws InterruptedException {
		Thread.sleep(100);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Polls up to 30 times, about 3 seconds in all, and returns null if no activity was started in
	 * that time.
	 */
	private static Intent nextStarted(Activity activity) throws InterruptedException {
		Intent next = null;
		for (int i = 0; i < 30 && next == null; i++) {
			idle();
			next = shadowOf(activity).getNextStartedActivity();
		}
		return next;
	}

	/**
	 * Scans from the end so the newest broadcast with the action wins. It returns null if none was
	 * sent.
	 */
	private Intent lastBroadcast(String action) {
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		for (int i = sent.size() - 1; i >= 0; i--) {
			if (action.equals(sent.get(i).getAction())) {
				return sent.get(i);
			}
		}
		return null;
	}

	private static HomeAc start() {
		return Robolectric.buildActivity(HomeAc.class).setup().get();
	}

	@Test
	public void titleOpensTheMenuAndAGroupOpensItsScreen() throws Exception {
		HomeAc home = start();
		home.findViewById(R.id.tv_home_title).performClick();
		assertTrue(HomeAc.getSlidingMenu(home).isMenuShowing());
		((ExpandableListView) home.findViewById(R.id.elv_sliding_menu)).performItemClick(null, 1, 0);
		assertEquals(DataManageAc.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.ll_menu_tools).performClick();
		assertFalse(HomeAc.getSlidingMenu(home).isMenuShowing());
	}

	@Test
	public void chosenTargetFillsASlotAndItsRemoveButtonClearsIt() throws Exception {
		HomeAc home = start();
		home.findViewById(R.id.btn_fetchInfo).performClick();
		Intent pick = nextStarted(home);
		assertEquals(SelectAppAc.class.getName(), pick.getComponent().getClassName());
		// The result carries a package name as the picker would. The slot then shows this app's
		// package and its label, iTest.
		shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("packageName", app.getPackageName()));
		TextView name = (TextView) home.findViewById(R.id.firstName);
		assertEquals(app.getPackageName(), name.getText().toString());
		assertEquals("iTest", ((TextView) home.findViewById(R.id.firstLabel)).getText().toString());
		home.findViewById(R.id.firstRemoveButton).performClick();
		// Removing stores an empty string as the target rather than dropping the key, and it hides
		// the name.
		assertEquals("", settings.getString("TargetPackageName", null));
		assertEquals(View.INVISIBLE, name.getVisibility());
	}

	@Test
	public void startSendsTheMetricsAndLocksTheScreenUntilStop() throws Exception {
		// The target is written before the screen is built, so it is present when the screen loads
		// its settings.
		settings.edit().putString("TargetPackageName", app.getPackageName()).commit();
		HomeAc home = start();
		Button monitor = (Button) home.findViewById(R.id.btn_monitor);
		monitor.performClick();
		idle();
		Intent start = lastBroadcast("monitorStart");
		assertEquals(app.getPackageName(), start.getStringExtra("pkg"));
		// Interval 1 and this six-metric list are what the default settings produce when no
		// Monitor flags are stored.
		assertEquals("1", start.getStringExtra("interval"));
		assertEquals("cpu,pss,upflow,downflow,battery,cputime", start.getStringExtra("monitor"));
		assertEquals("handTest", lastBroadcast("changedir").getStringExtra("savedir"));
		assertEquals("停止监控", monitor.getText().toString());
		// While a run is active, settings, target picking and the monitor row are locked, and
		// stopping unlocks them.
		assertFalse(home.findViewById(R.id.btn_settings).isEnabled());
		assertFalse(home.findViewById(R.id.btn_fetchInfo).isEnabled());
		assertFalse(home.findViewById(R.id.rl_monitor).isClickable());
		monitor.performClick();
		idle();
		assertTrue(lastBroadcast("monitorFinish") != null);
		assertEquals("启动监控", monitor.getText().toString());
		assertTrue(home.findViewById(R.id.btn_settings).isEnabled());
		assertTrue(home.findViewById(R.id.rl_monitor).isClickable());
	}

	@Test
	public void startIsRefusedWithoutTargetOrMetricOrWithTwoTargetsInSingleAppMode() throws Exception {
		HomeAc home = start();
		home.findViewById(R.id.btn_monitor).performClick();
		assertEquals("未选择监控应用！", ShadowToast.getTextOfLatestToast());
		settings.edit().putString("TargetPackageName", "a.b,c.d").putBoolean("isMultiApk", false).commit();
		home.findViewById(R.id.btn_monitor).performClick();
		assertEquals("多应用模式未开启！", ShadowToast.getTextOfLatestToast());
		settings.edit().putString("TargetPackageName", "a.b").putBoolean("MonitorCPU", false).putBoolean("MonitorPSS", false)
				.putBoolean("MonitorUpFlow", false).putBoolean("MonitorDownFlow", false).putBoolean("MonitorBattery", false)
				.putBoolean("MonitorCPUTime", false).commit();
		// The metric flags are reloaded before this click. The target and mode changes above were
		// picked up without a reload.
		home.reloadConfig();
		home.findViewById(R.id.btn_monitor).performClick();
		assertEquals("未选择监控指标项！", ShadowToast.getTextOfLatestToast());
		// None of the refused starts may broadcast monitorStart.
		assertEquals(null, lastBroadcast("monitorStart"));
	}

	@Test
	public void shareCountsAndOffersTheLatestDownloadLink() throws Exception {
		UpdateFixture.reset();
		// The fixture publishes a release whose apk file name must end the shared text.
		UpdateFixture.release(400, "iTest4.0.0.apk", 1000);
		HomeAc home = start();
		home.findViewById(R.id.btn_share).performClick();
		assertEquals(1, settings.getInt("sharedTimes", 0));
		Intent chooser = nextStarted(home);
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		String text = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.endsWith(AppServer.start().url(UpdateHandler.APK + "iTest4.0.0.apk")));
	}

	@Test
	public void crashFileIsUploadedAndThenDeleted() throws Exception {
		// A crash file in the tool directory is picked up when the home screen starts.
		File crash = new File(StoragePaths.toolDirectory, "crash-2024-01-02-03-04-05.txt");
		FileUtils2.writeFile(crash, "java.lang.IllegalStateException: boom", false);
		start();
		// The upload is asynchronous, so the loop waits up to about 5 seconds for the file to
		// disappear.
		for (int i = 0; i < 50 && crash.exists(); i++) {
			idle();
		}
		assertFalse(crash.exists());
		// Uploaded logs are keyed by file name and marked with the contact auto_upload.
		assertEquals("auto_upload", Submissions.logs.get(crash.getName()).get("contact"));
	}
}
