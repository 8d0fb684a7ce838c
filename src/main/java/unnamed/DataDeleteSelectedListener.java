/*
 * Click handler that collects the full path of every selected row in the activity's data adapter
 * and hands the list to the activity's confirmDelete.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

import java.util.ArrayList;

public class DataDeleteSelectedListener implements OnClickListener {
	final DataManageAc activity;

	public DataDeleteSelectedListener(DataManageAc activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		ArrayList<String> filesToDelete = new ArrayList<String>();
		// With no adapter, nothing is collected and confirmDelete is not called; only an error is
		// logged.
		if (DataManageAc.getAdapter(this.activity) != null) {
			int count = DataManageAc.getAdapter(this.activity).getCount();
			for (int i = 0; i < count; i++) {
				DataItem item = DataManageAc.getAdapter(this.activity)
						.getDataItem(i);
				if (item == null) {
					Logger.error("未找到第" + i + "行的数据。");
				} else if (item.selected) {
					// The path is the data directory string joined directly to the file name, with
					// no separator added here.
					filesToDelete.add(DataManageAc.getDataDirPath()
							+ item.fileName);
				}
			}

			// Called even when no row is selected, and then receives an empty list.
			this.activity.confirmDelete(filesToDelete);
		} else {
			Logger.error("dataAdapter为null！");
		}
	}

}
