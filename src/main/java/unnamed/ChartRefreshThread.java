/*
 * Runs a background loop that asks ChartActivity to update the chart with a fixed window about
 * once per second until requestStop. While paused, it skips updates but keeps sleeping.
 */
package unnamed;

import iflytek.testTech.propertytool.ChartActivity;

public class ChartRefreshThread extends Thread {

	final ChartActivity activity;

	public ChartRefreshThread(ChartActivity activity, int startIndex,
			int count, boolean clearExisting) {

		this.activity = activity;

		this.startIndex = startIndex;
		this.count = count;
		this.clearExisting = clearExisting;
	}

	/**
	 * Volatile, so a stop or pause from another thread is seen by the loop.
	 */
	private volatile boolean stopped = false;
	private volatile boolean paused = false;
	/**
	 * Each pass sleeps the full interval after the update, so a stop request takes effect only at
	 * the next check.
	 */
	private long intervalMillis = 1000L;
	private int startIndex = 0;
	private int count = 0;
	private boolean clearExisting = true;

	public static boolean isStopped(ChartRefreshThread thread) {
		return thread.stopped;
	}

	public void requestStop() {
		this.stopped = true;
	}

	public void setPaused(boolean paused) {
		this.paused = paused;
	}

	public void run() {
		while (!stopped) {
			if (!paused) {
				ChartActivity.updateChartFor(this.activity, this.startIndex,
						this.count, this.clearExisting);
			}

			// ThreadSleeper absorbs interrupts, so interrupting this thread does not shorten the
			// wait.
			ThreadSleeper.sleep(this.intervalMillis);
		}
	}
}
