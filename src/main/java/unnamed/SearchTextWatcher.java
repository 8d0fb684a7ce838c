/*
 * Passes each new search text to SelectAppAc.triggerFilter with the activity given at
 * construction; the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import iflytek.testTech.androidpropertytool.SelectAppAc;

/**
 * Filters the app list as the search text changes.
 */
public class SearchTextWatcher implements TextWatcher {
	final SelectAppAc activity;

	public SearchTextWatcher(SelectAppAc selectAppAc) {
		activity = selectAppAc;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Runs on every edit, so the list is filtered again per keystroke with the whole current
		// text.
		SelectAppAc.triggerFilter(activity, s.toString());
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void afterTextChanged(Editable s) {
	}
}
