/*
 * Close button of the chart screen: finishes the activity and returns to the screen that opened
 * it.
 */
package unnamed;

import android.view.View;
import android.view.View.OnClickListener;

import iflytek.testTech.androidpropertytool.ShowChartAc;

/**
 * 图表界面“关闭”按钮点击事件:返回上层界面
 * 
 */
public class ShowChartCloseListener implements OnClickListener {
	final ShowChartAc activity;

	public ShowChartCloseListener(ShowChartAc showChartAc) {
		activity = showChartAc;
	}

	public void onClick(View v) {
		activity.finish();
	}
}
