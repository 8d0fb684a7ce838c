/*
 * Select-all button: marks every metric row checked, sets the selected count to the row count and
 * refreshes the list.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.SelectMonitorAc;

/**
 * 测试指标界面”全选“按钮事件：选中所有指标
 */
public class MonitorSelectAllListener implements OnClickListener {
	final SelectMonitorAc activity;

	public MonitorSelectAllListener(SelectMonitorAc selectMonitorAc) {
		activity = selectMonitorAc;
	}

	public void onClick(View v) {
		for (int i = 0; i < SelectMonitorAc.getMonitorItems().size(); i++) {
			MonitorListAdapter.getCheckedMap().put(i, Boolean.valueOf(true));
		}

		// The count is set outright rather than incremented, so rows that were already checked are
		// not counted twice.
		SelectMonitorAc.setSelectedIndex(activity, SelectMonitorAc
				.getMonitorItems().size());
		SelectMonitorAc.triggerRefresh(activity);
	}
}
