/*
 * Click handler that marks every item in the activity's data adapter as selected, then refreshes
 * the list so the checkboxes show it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

public class DataSelectAllListener implements OnClickListener {
	final DataManageAc activity;

	public DataSelectAllListener(DataManageAc activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		if (DataManageAc.getAdapter(this.activity) != null) {
			int count = DataManageAc.getAdapter(this.activity).getCount();
			for (int i = 0; i < count; i++) {
				DataItem item = DataManageAc.getAdapter(this.activity)
						.getDataItem(i);
				if (item == null) {
					Logger.error("未找到第" + i + "行的数据。");
				} else {
					item.selected = true;
				}
			}
			// notifyDataSetChanged makes the list call getView again, which copies each selected
			// flag back into that row's checkbox.
			DataManageAc.getAdapter(this.activity).notifyDataSetChanged();
		} else {
			Logger.error("dataAdapter为null！");
		}
	}

}
