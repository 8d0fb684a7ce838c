/*
 * Closes the chart activity on any click by calling finish on it.
 */
package unnamed;

import android.view.View;

import iflytek.testTech.propertytool.ChartActivity;

/**
 * 结束按键的点击事件的处理器
 */
public class FinishClickListener implements View.OnClickListener {

	final ChartActivity activity;

	public FinishClickListener(ChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
