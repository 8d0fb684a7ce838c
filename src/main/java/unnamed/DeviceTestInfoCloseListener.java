/*
 * Click handler that closes the device test info screen by calling finish on its activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DeviceTestInfoActivity;

public class DeviceTestInfoCloseListener implements OnClickListener {

	final DeviceTestInfoActivity activity;

	public DeviceTestInfoCloseListener(DeviceTestInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}

}
