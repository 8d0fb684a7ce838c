/*
 * Background loop that keeps rebuilding the chart into ShowChartAc.chartView, where
 * ChartViewSwapTask picks it up for display.
 */
package unnamed;

import android.os.Looper;

import iflytek.testTech.androidpropertytool.ShowChartAc;

/**
 * 每隔一段时间刷新图表界面的任务类
 * 
 */
public class ChartRefreshTask implements Runnable {
	final ShowChartAc activity;
	
	private ChartRefreshTask(ShowChartAc showChartAc) {
		activity = showChartAc;
	}

	public ChartRefreshTask(ShowChartAc showChartAc,
			ShowChartCloseListener closeListener) {
		this(showChartAc);
	}

	@Override
	public void run() {
		// Looper.prepare throws if this thread already has a looper, so each run needs a fresh
		// thread.
		Looper.prepare();
		while (true) {
			if (!activity.paused && !activity.started) {
				long startedReadTime = System.currentTimeMillis();
				activity.chartView = ShowChartAc.buildChartFor(activity);
				long endReadTime = System.currentTimeMillis();
				// Logs any build that takes over 500 ms.
				if (endReadTime - startedReadTime > 500l) {
					Logger2.info("绘图耗时过长。");
				}
				try {
					// refreshInterval counts seconds, so a value of 3 sleeps 3000 ms; an interrupt
					// ends the loop.
					Thread.sleep(1000 * activity.refreshInterval);
				} catch (InterruptedException e) {
					// An interrupt asks this thread to end.
					return;
				}
			} else {
				try {
					Thread.sleep(activity.pointLimit);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}
}
