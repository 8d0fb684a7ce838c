/*
 * Click handler that closes the About screen by calling finish on the activity it was built with.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.About;

public class AboutCloseListener implements OnClickListener {

	final About activity;

	public AboutCloseListener(About activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}
}
