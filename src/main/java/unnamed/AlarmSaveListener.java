/*
 * Click handler that saves the alarm settings through the activity's static saveSettings and then
 * closes the activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.AlarmSettingAc;

public class AlarmSaveListener implements OnClickListener {
	final AlarmSettingAc activity;

	public AlarmSaveListener(AlarmSettingAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Saving runs before finish, so the settings are written before the screen closes.
		AlarmSettingAc.saveSettings(this.activity);
		this.activity.finish();
	}

}
