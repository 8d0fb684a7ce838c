/*
 * Toggles one metric row on tap, keeps the adapter's checked map in step with the checkbox and
 * moves the activity's selected count.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import iflytek.testTech.androidpropertytool.SelectMonitorAc;

/**
 * 测试指标界面测试指标条目点击事件：选中、取消选择当前指标
 */
public class MonitorItemClickListener implements OnItemClickListener {
	final SelectMonitorAc activity;

	public MonitorItemClickListener(SelectMonitorAc selectMonitorAc) {
		activity = selectMonitorAc;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// The row view's tag must be a MonitorViewHolder, or this cast fails.
		MonitorViewHolder viewHolder = (MonitorViewHolder) view.getTag();
		viewHolder.checkBox.toggle();
		MonitorListAdapter.getCheckedMap().put(position, Boolean
				.valueOf(viewHolder.checkBox.isChecked()));
		// The count moves by one per tap: up when the box ends checked, down when it ends cleared.
		if (viewHolder.checkBox.isChecked()) {
			SelectMonitorAc.incrementIndex(activity);

		} else {
			SelectMonitorAc.decrementIndex(activity);
		}
	}
}
