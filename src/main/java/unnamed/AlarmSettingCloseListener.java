/*
 * Click handler that closes the alarm settings screen with finish, without calling saveSettings
 * first.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.AlarmSettingAc;

public class AlarmSettingCloseListener implements OnClickListener {
	final AlarmSettingAc activity;

	public AlarmSettingCloseListener(AlarmSettingAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
