/*
 * Click handler for a row's delete button. It wraps that row's single file path in a list and
 * passes it to the activity's confirmDelete, the same call used for deleting several files at
 * once.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.DataManageAc;

import java.util.ArrayList;

/**
 * 数据条目中的删除按钮的监听器。
 */
class DataItemDeleteListener implements OnClickListener {

	final DataFileAdapter adapter;
	final int position;

	/**
	 * 构造函数，初始化成员变量。
	 * 
	 * @param adapter 适配器。
	 * @param position 条目所在行数。
	 */
	DataItemDeleteListener(DataFileAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	/**
	 * 监听点击事件。
	 * 
	 * @param view 发生监听的view。
	 */
	public void onClick(View view) {
		ArrayList<String> filesToDelete = new ArrayList<String>();
		// The data directory and file name are joined with no added separator, and the item is
		// looked up at click time by the captured index.
		filesToDelete.add(DataManageAc.getDataDirPath()
				+ this.adapter.items.get(this.position).fileName);
		this.adapter.activity.confirmDelete(filesToDelete);
	}

}
