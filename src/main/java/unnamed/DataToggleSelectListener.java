/*
 * Click handler that flips the selected flag of each item in the activity's data adapter, then
 * refreshes the list view.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

public class DataToggleSelectListener implements OnClickListener {
	final DataManageAc activity;

	public DataToggleSelectListener(DataManageAc activity) {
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
				} else if (item.selected) {
					// For example, rows selected as true, false become false, true.
					item.selected = false;
				} else {
					item.selected = true;
				}
			}
			// Without this refresh, the flags change but the checkboxes on screen keep their old
			// state until rows are rebuilt.
			DataManageAc.getAdapter(this.activity).notifyDataSetChanged();
		} else {
			Logger.error("dataAdapter为null！");
		}
	}

}
