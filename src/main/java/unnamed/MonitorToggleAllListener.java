/*
 * Invert button: flips every row's checked flag, moving the selected count by one per row, then
 * refreshes the list.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.SelectMonitorAc;

/**
 * 测试指标界面“反选”按钮事件：选中未选中的指标，取消选择已选指标
 */
public class MonitorToggleAllListener implements OnClickListener {
	final SelectMonitorAc activity;

	public MonitorToggleAllListener(SelectMonitorAc selectMonitorAc) {
		activity = selectMonitorAc;
	}

	public void onClick(View v) {
		// Each flip moves the count by one. With 7 rows of which 3 are checked, a count that
		// started at 3 ends at 4.
		for (int i = 0; i < SelectMonitorAc.getMonitorItems().size(); i++) {
			if (((Boolean) MonitorListAdapter.getCheckedMap().get(i)).booleanValue()) {
				MonitorListAdapter.getCheckedMap().put(i, Boolean.valueOf(false));
				SelectMonitorAc.decrementIndex(activity);
			} else {
				MonitorListAdapter.getCheckedMap().put(i, Boolean.valueOf(true));
				SelectMonitorAc.incrementIndex(activity);
			}
		}

		SelectMonitorAc.triggerRefresh(activity);
	}
}
