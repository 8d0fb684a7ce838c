/*
 * Click handler that closes the alarm settings screen with finish, without calling saveSettings as
 * AlarmSaveListener does.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.AlarmSettingAc;

public class AlarmSettingCancelListener implements OnClickListener {
	final AlarmSettingAc activity;

	public AlarmSettingCancelListener(AlarmSettingAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		this.activity.finish();
	}

}
