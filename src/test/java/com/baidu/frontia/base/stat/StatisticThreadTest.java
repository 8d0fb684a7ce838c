/*
 * Checks that a task posted to StatisticThread.getInstance() right after it is first obtained
 * still runs, waiting up to 5 seconds on a latch that the task counts down.
 */
package com.baidu.frontia.base.stat;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticThreadTest {
	@Test
	public void aTaskPostedRightAfterTheStartRuns() throws Exception {
		final CountDownLatch ran = new CountDownLatch(1);
		Runnable task = new Runnable() {
			public void run() {
				ran.countDown();
			}
		};
		StatisticThread.getInstance().post(task);
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}
}
