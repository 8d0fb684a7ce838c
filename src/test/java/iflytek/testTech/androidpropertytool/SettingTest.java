/*
 * Drives the settings screen by calling each preference's change listener directly. It then checks
 * the values written to aptSetting, the result code 3 with an IntervalConfig, the last broadcast,
 * and that the logo click closes the screen.
 */
package iflytek.testTech.androidpropertytool;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.Preference;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.IntervalConfig;

@RunWith(RobolectricTestRunner.class)
public class SettingTest {
	/**
	 * Calls the listener directly with the new value rather than going through a dialog, so only
	 * what the listener itself does is observed.
	 */
	private static void change(Setting screen, String key, Object value) {
		Preference preference = screen.findPreference(key);
		preference.getOnPreferenceChangeListener().onPreferenceChange(preference, value);
	}

	@Test
	public void choicesLandInAptSetting() {
		Setting screen = Robolectric.buildActivity(Setting.class).setup().get();
		// The list entry "5s" ends up as the int 5 under "Interval".
		change(screen, "timelist", "5s");
		// This algorithm label is stored as cpuAlgorithm 2.
		change(screen, "cpulist", "平均值法: 更通用");
		change(screen, "isMultiApk", false);
		// The float-window key comes from a string resource rather than a literal; turning it off
		// sends the "disableFloatWindow" broadcast checked below.
		change(screen, screen.getString(R.string.pref_isFloatWindow), false);
		SharedPreferences setting = screen.getSharedPreferences("aptSetting", 0);
		assertEquals(5, setting.getInt("Interval", 0));
		assertEquals(2, setting.getInt("cpuAlgorithm", 0));
		assertFalse(setting.getBoolean("isMultiApk", true));
		assertEquals(3, shadowOf(screen).getResultCode());
		assertTrue(shadowOf(screen).getResultIntent().getSerializableExtra("result") instanceof IntervalConfig);
		List<Intent> sent = shadowOf(screen.getApplication()).getBroadcastIntents();
		// Reads the last broadcast sent, since earlier changes may have sent others.
		assertEquals("disableFloatWindow", sent.get(sent.size() - 1).getAction());
		screen.findViewById(R.id.logo).performClick();
		assertTrue(screen.isFinishing());
	}
}
