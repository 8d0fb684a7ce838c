/*
 * Blocks the calling thread until a wall-clock deadline passes, absorbing interrupts.
 */
package unnamed;

/**
 * 按结束时间循环休眠, 被打断后继续休眠, 直到满足指定时长
 */
public class ThreadSleeper {
	public static void sleep(long millis) {
		// The deadline is fixed up front, so each retry sleeps only the remaining time. For
		// example, an interrupt after 300 of 1000 ms leads to about 700 ms more sleep.
		long endTime = System.currentTimeMillis() + millis;
		while (endTime > System.currentTimeMillis()) {
			long wantedSleep = endTime - System.currentTimeMillis();
			if (wantedSleep > 0) {
				try {
					Thread.sleep(wantedSleep);
				} catch (InterruptedException e) {
					Logger.info("重要的休眠被打断, 将会重新休眠。");
				}
			}
		}
	}
}
