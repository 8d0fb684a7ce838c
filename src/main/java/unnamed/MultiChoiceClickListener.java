package unnamed;

import android.content.DialogInterface;

import iflytek.testTech.androidpropertytool.extend.MutiListPreference;

/** Marks the item the user ticks or unticks in the multi-choice list. */
public class MultiChoiceClickListener implements DialogInterface.OnMultiChoiceClickListener {
	final MutiListPreference preference;

	public MultiChoiceClickListener(MutiListPreference preference) {
		this.preference = preference;
	}

	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		// which is the tapped row's index in the dialog's list; isChecked is its new state.
		MutiListPreference.getCheckedItems(preference)[which] = isChecked;
	}
}
