package unnamed;

import iflytek.testTech.propertytool.ChartActivity;

import org.achartengine.GraphicalView;

/**
 * 用于图刷新的 Runnable对象。
 */
public class ChartRefreshRunnable implements Runnable {

	final ChartActivity activity;
	private int startIndex;
	private int count;
	private boolean clearExisting;

	public ChartRefreshRunnable(ChartActivity activity, int startIndex,
			int count, boolean clearExisting) {
		this.activity = activity;
		this.startIndex = startIndex;
		this.count = count;
		this.clearExisting = clearExisting;
	}

	@Override
	public void run() {
		// The builder is reused and returns the same view while one exists, so a full rebuild only
		// happens after resetView.
		GraphicalView mView = ChartActivity.getChartView(activity).createView(
				startIndex, count, clearExisting);

		// The view is added only to an empty layout; otherwise the existing view just gets the repaint()
		// call.
		if (ChartActivity.getChartLayout(activity).getChildCount() == 0) {
			ChartActivity.getChartLayout(activity).addView(mView);
		} else {
			mView.repaint();
		}

		// Clearing this flag at the end lets the next refresh be scheduled.
		activity.handlerLocked = false;
	}
}
