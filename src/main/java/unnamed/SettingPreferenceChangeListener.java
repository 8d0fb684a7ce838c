/*
 * Saves each changed setting at once. The CPU algorithm and interval lists go into the
 * "aptSetting" preferences with a toast, the float window switch sends a broadcast, and two check
 * boxes store inverted flags. Each branch returns true, so the preference accepts every new value.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;
import android.widget.Toast;

import iflytek.testTech.androidpropertytool.Setting;

/**
 * 设置界面设置项更改监听者
 * 
 */
public class SettingPreferenceChangeListener implements
		OnPreferenceChangeListener {
	final Setting activity;

	public SettingPreferenceChangeListener(Setting setting) {
		activity = setting;
	}

	public boolean onPreferenceChange(Preference preference, Object value) {
		// The new choice becomes the summary. Text containing "采样" stores algorithm 1, text
		// containing "平均" stores 2, and anything else keeps the default 1.
		if (preference.getKey().equals("cpulist")) {
			Setting.getCpuListPref(activity).setSummary(value.toString());
			Toast.makeText(activity, "设置成功", Toast.LENGTH_LONG).show();
			SharedPreferences sharedPreferences = activity.getSharedPreferences(
					"aptSetting", Context.MODE_PRIVATE);
			int algor = 1;
			if (value.toString().contains("采样")) {
				algor = 1;
			} else if (value.toString().contains("平均")) {
				algor = 2;
			}
			Editor editor = sharedPreferences.edit();
			editor.putInt("cpuAlgorithm", algor);
			editor.commit();
			return true;
		}
		if (preference.getKey().equals("timelist")) {
			Setting.getTimeListPref(activity).setSummary(value.toString());
			Toast
					.makeText(activity, "时间长度为：" + value.toString(),
							Toast.LENGTH_LONG).show();
			SharedPreferences sharedPreferences = activity.getSharedPreferences(
					"aptSetting", Context.MODE_PRIVATE);
			int interval = 1;
			try {
				// The "s" is stripped before parsing, so "5s" stores 5; text that still fails to
				// parse stores 1.
				interval = Integer
						.parseInt(value.toString().replace("s", ""));
			} catch (NumberFormatException e) {
				interval = 1;
			}
			Editor editor = sharedPreferences.edit();
			editor.putInt("Interval", interval);
			editor.commit();
			Setting.triggerSaveInterval(activity);
			return true;
		}
		if (preference.getKey().equals(
				Setting.getFloatWindowPref(activity).getKey())) {
			Intent intent = null;
			// Android calls this listener before the check box takes its new value, so isChecked
			// still shows the old state. A box that was checked is being turned off, hence
			// disableFloatWindow.
			if (Setting.getFloatWindowPref(activity).isChecked()) {
				intent = new Intent("disableFloatWindow");
			} else {
				intent = new Intent("enableFloatWindow");
			}
			Setting.getContext(activity).sendBroadcast(intent);
			return true;
		}
		if (preference.getKey().equals(
				Setting.getMonitorSystemPref(activity).getKey())) {
			Editor editor = Setting.getContext(activity).getSharedPreferences(
					"aptSetting", Context.MODE_PRIVATE).edit();
			// Same inversion: a box that was checked is being cleared, so "MonitorSystem" is
			// stored as false.
			if (Setting.getMonitorSystemPref(activity).isChecked()) {
				editor.putBoolean("MonitorSystem", false);
			} else {
				editor.putBoolean("MonitorSystem", true);
			}
			editor.commit();
			return true;
		}

		if (preference.getKey().equals(
				Setting.getExtraCheckPref(activity).getKey())) {
			Editor editor = Setting.getContext(activity).getSharedPreferences(
					"aptSetting", Context.MODE_PRIVATE).edit();
			// Likewise, a checked box being cleared stores "isMultiApk" as false.
			if (Setting.getExtraCheckPref(activity).isChecked()) {
				editor.putBoolean("isMultiApk", false);
			} else {
				editor.putBoolean("isMultiApk", true);
			}
			editor.commit();
			return true;
		}
		// Unknown keys are logged but still accepted.
		Logger2.error("未知的设置项: " + value.toString());
		return true;
	}
}
