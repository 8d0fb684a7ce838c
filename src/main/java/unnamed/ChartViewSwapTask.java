/*
 * Moves a freshly built chart from chartView into the chart container on the handler's thread,
 * then schedules itself again after pointLimit milliseconds.
 */
package unnamed;

import iflytek.testTech.androidpropertytool.ShowChartAc;

/**
 * 图表界面展示图表的任务
 * 
 */
public class ChartViewSwapTask implements Runnable {

	final ShowChartAc activity;
	
	public ChartViewSwapTask(ShowChartAc showChartAc) {
		activity = showChartAc;
	}

	@Override
	public void run() {
		if (!activity.paused && activity.chartView != null) {
			activity.chartContainer.removeAllViews();
			activity.chartContainer.addView(activity.chartView);
			// Nulling chartView marks the chart as used, so the same view is not added twice.
			activity.chartView = null;
		}
		activity.handler.postDelayed(new ChartViewSwapTask(activity), activity.pointLimit);
	}
}
