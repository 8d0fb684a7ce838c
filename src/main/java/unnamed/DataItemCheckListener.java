/*
 * Keeps each DataItem's selected flag in step with its row checkbox, using the row index captured
 * when getView built the row.
 */
package unnamed;

import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;

/**
 * 文件条目的勾选框监听器。对于文件的选择/取消选择，直接对数据列表中的数据条目进行修改。
 */
class DataItemCheckListener implements OnCheckedChangeListener {
	final DataFileAdapter adapter;
	final int position;

	DataItemCheckListener(DataFileAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Writes directly into adapter.items, so DataDeleteSelectedListener and the bulk-select
		// listeners see the user's choices without any extra syncing.
		if (isChecked) {
			Logger.debug("勾选" + this.position);
			this.adapter.items.get(this.position).selected = true;
		} else {
			Logger.debug("取消勾选" + this.position);
			this.adapter.items.get(this.position).selected = false;
		}
	}

}
