/*
 * Click handler that closes the data management screen by calling finish on its activity.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

public class DataManageCloseListener implements OnClickListener {
	final DataManageAc activity;

	public DataManageCloseListener(DataManageAc activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		this.activity.finish();
	}

}
