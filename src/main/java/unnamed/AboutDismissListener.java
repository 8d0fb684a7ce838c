/*
 * Dialog dismiss handler that cancels the UpdateChecker's user manager whenever its dialog goes
 * away.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;

import iflytek.testTech.androidpropertytool.About;

public class AboutDismissListener implements OnDismissListener {
	final UpdateChecker holder;
	final About activity;

	public AboutDismissListener(About activity, UpdateChecker checker) {
		this.activity = activity;
		holder = checker;
	}

	public void onDismiss(DialogInterface dialog) {
		// The getUserManager() result is used directly, so the checker must return a non-null
		// manager by the time the dialog is dismissed.
		this.holder.getUserManager().cancel();
	}

}
