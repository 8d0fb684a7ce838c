/*
 * Click handler that closes the device base info screen by calling finish on its activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DeviceBaseInfoActivity;

public class DeviceInfoCloseListener implements OnClickListener {

	final DeviceBaseInfoActivity activity;

	public DeviceInfoCloseListener(DeviceBaseInfoActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}

}
