/*
 * Robolectric tests of AlarmSettingAc, which shows window settings in minutes and stores them in
 * the AlarmSetting preferences in milliseconds.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AlarmSettingAcTest {
	@Test
	public void settingsLoadInMinutesAndSaveInMilliseconds() {
		AlarmSettingAc activity = Robolectric.buildActivity(AlarmSettingAc.class).setup().get();
		EditText cpuWindow = (EditText) activity.findViewById(R.id.cpu_window_edit);
		// The defaults shown are a 5-minute CPU window, 240000 as the CPU time limit and 1000.0 as
		// the flow limit.
		assertEquals("5", cpuWindow.getText().toString());
		assertEquals("240000", ((EditText) activity.findViewById(R.id.cpu_max_cpu_time_edit)).getText().toString());
		assertEquals("1000.0", ((EditText) activity.findViewById(R.id.flow_max_flow_edit)).getText().toString());

		((CheckBox) activity.findViewById(R.id.memory_check)).setChecked(true);
		// Invert flips the boxes: memory goes from checked to unchecked, and the unchecked CPU box
		// becomes checked.
		activity.findViewById(R.id.invert_select_button).performClick();
		assertFalse(((CheckBox) activity.findViewById(R.id.memory_check)).isChecked());
		assertTrue(((CheckBox) activity.findViewById(R.id.cpu_check)).isChecked());
		cpuWindow.setText("2");
		((EditText) activity.findViewById(R.id.flow_max_flow_edit)).setText("1.5");
		activity.findViewById(R.id.save_button).performClick();

		assertTrue(activity.isFinishing());
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = activity.getSharedPreferences("AlarmSetting", 0);
		assertTrue(prefs.getBoolean("cpu_badPercent_on", false));
		// A 2-minute window is saved as 2 × 60000 = 120000 ms and 1.5 as a float, and a good save
		// finishes the activity.
		assertEquals(120000, prefs.getLong("cpu_badPercent_timeZone", 0));
		assertEquals(1.5f, prefs.getFloat("flow_maxFlow", 0), 0);
		assertFalse(prefs.getBoolean("memory_on", true));
	}

	@Test
	public void aFieldThatDoesNotParseStopsTheSaveThere() {
		AlarmSettingAc activity = Robolectric.buildActivity(AlarmSettingAc.class).setup().get();
		activity.findViewById(R.id.select_all_button).performClick();
		((EditText) activity.findViewById(R.id.memory_window_edit)).setText("");
		// With every box selected, the empty memory window cannot be parsed, so the save stops at
		// that field.
		activity.findViewById(R.id.save_button).performClick();

		assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
		SharedPreferences prefs = activity.getSharedPreferences("AlarmSetting", 0);
		assertTrue(prefs.getBoolean("cpuTime_on", false));
		// Settings before the failing field, such as cpuTime_on, are already saved, while
		// memory_on is never written.
		assertFalse(prefs.contains("memory_on"));
	}
}
