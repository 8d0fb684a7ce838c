/*
 * Click handler that checks every CheckBox in the alarm settings activity's checkBoxes list.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import iflytek.testTech.androidpropertytool.AlarmSettingAc;

public class AlarmSelectAllListener implements OnClickListener {
	final AlarmSettingAc activity;

	public AlarmSelectAllListener(AlarmSettingAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Boxes that are already checked stay checked; an empty list does nothing, and each
		// element must be a CheckBox.
		for (int i = 0; i < this.activity.checkBoxes.size(); i++) {
			(((CheckBox) this.activity.checkBoxes.get(i))).setChecked(true);
		}
	}

}
