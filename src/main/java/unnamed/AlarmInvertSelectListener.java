/*
 * Click handler that flips the checked state of each CheckBox in the alarm settings activity's
 * checkBoxes list.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;

import iflytek.testTech.androidpropertytool.AlarmSettingAc;

public class AlarmInvertSelectListener implements OnClickListener {
	final AlarmSettingAc activity;

	public AlarmInvertSelectListener(AlarmSettingAc activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Each element is cast to CheckBox, so the list must hold only CheckBoxes; an empty list
		// does nothing.
		for (int i = 0; i < this.activity.checkBoxes.size(); i++) {
			(((CheckBox) this.activity.checkBoxes.get(i)))
					.setChecked(!((CheckBox) this.activity.checkBoxes
							.get(i)).isChecked());
		}
	}

}
