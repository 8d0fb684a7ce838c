/*
 * Tests the toolbox screen's weak-network controls and the logcat button. A seekbar level plus the
 * start click must send a "WeaknetTool" broadcast and store its settings in WeaknetToolSetting.
 * The button text and checkbox state follow the open flag held by WeakNetConfig. With no option
 * checked, the start click only shows a warning.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.Button;
import android.widget.SeekBar;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.WeakNetConfig;

@RunWith(RobolectricTestRunner.class)
public class ToolBoxAcTest {
	/**
	 * Every broadcast the application has sent in this test, oldest first; callers read the last
	 * one.
	 */
	private static List<Intent> broadcasts() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
	}

	@Test
	public void weakNetworkLevelIsSavedAndSentToTheService() {
		ToolBoxAc activity = Robolectric.buildActivity(ToolBoxAc.class).setup().get();
		Button weakNet = (Button) activity.findViewById(R.id.start_weak_netWork_btn_id);
		assertEquals("启动", weakNet.getText().toString());
		((SeekBar) activity.findViewById(R.id.weak_netWork_seekBar_id)).setProgress(1);
		// Runs main-looper work due within 500 ms so the level change takes effect before the
		// click.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		weakNet.performClick();

		Intent sent = broadcasts().get(broadcasts().size() - 1);
		assertEquals("WeaknetTool", sent.getAction());
		assertEquals("true", sent.getStringExtra("open"));
		SharedPreferences prefs = activity.getSharedPreferences("WeaknetToolSetting", 0);
		assertTrue(prefs.getBoolean("isCheckWeakDrop", false));
		assertEquals(20, prefs.getInt("weakUploadSpeed", 0));
		assertEquals(10, prefs.getInt("weakDropPercent", 0));

		activity.findViewById(R.id.logcat_btn_id).performClick();
		assertEquals("LogcatTool", broadcasts().get(broadcasts().size() - 1).getAction());

		// Sets the open flag through WeakNetConfig rather than the screen; after idling, the
		// button reads 停止 and the checkbox is disabled, so the screen follows the stored flag.
		new WeakNetConfig(activity).setOpen(true);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
		assertEquals("停止", weakNet.getText().toString());
		assertFalse(activity.findViewById(R.id.weak_netWork_checkBox_id1).isEnabled());
	}

	@Test
	public void noOptionCheckedOnlyWarns() {
		ToolBoxAc activity = Robolectric.buildActivity(ToolBoxAc.class).setup().get();
		activity.findViewById(R.id.start_weak_netWork_btn_id).performClick();
		assertEquals("未选择任务弱网功能", ShadowToast.getTextOfLatestToast());
		// Nothing may be broadcast when only the warning is shown.
		assertTrue(broadcasts().isEmpty());
	}
}
