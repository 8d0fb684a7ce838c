/*
 * Cancel button of the metric picker: closes the screen without writing preferences or setting a
 * result, so earlier choices stay.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.SelectMonitorAc;

/**
 * 测试指标选择界面“取消”按钮点击事件:返回上层界面
 */
public class SelectMonitorCancelListener implements OnClickListener {
	final SelectMonitorAc activity;

	public SelectMonitorCancelListener(SelectMonitorAc selectMonitorAc) {
		activity = selectMonitorAc;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
