/*
 * Starts push work with a key, waits until the bind answer has been submitted to the server's
 * record store, and compares that record with the values FrontiaImpl holds as bound. The record
 * must carry appid, userId and channelId equal to FrontiaImpl's, and version "3.0.0", and the push
 * service must be bound and not stopped.
 */
package iflytek.testTech.androidpropertytool.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import appserver.Submissions;

import com.baidu.android.pushservice.internal.PushManager;
import com.baidu.frontia.base.impl.FrontiaImpl;

import iflytek.testTech.androidpropertytool.Host;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BaiduPushMessageReceiverTest {
	@Test
	public void theBindAnswerReachesOnBindWhichSubmitsTheBinding() throws Exception {
		Host.prepare();
		Context app = RuntimeEnvironment.getApplication();
		// Clears earlier bindings while holding the class lock, so the record read below can only
		// come from this run.
		synchronized (Submissions.class) {
			Submissions.bindings.clear();
		}
		PushManager.startWork(app, 0, "api-key");
		// Runs the main-looper tasks queued by startWork.
		shadowOf(Looper.getMainLooper()).idle();
		// Polls up to 250 times 20 ms, about 5 s, for the first binding to appear.
		for (int i = 0; i < 250 && Submissions.bindings.isEmpty(); i++) {
			Thread.sleep(20);
		}
		// Since the store was cleared, the first entry is this run's binding; next throws if none
		// arrived.
		Map<String, String> binding = Submissions.bindings.values().iterator().next();
		FrontiaImpl bound = FrontiaImpl.get();
		assertEquals(bound.getPushAppId() + " " + bound.getPushUserId() + " " + bound.getPushChannelId() + " 3.0.0",
				binding.get("appid") + " " + binding.get("userId") + " " + binding.get("channelId") + " " + binding.get("version"));
		assertTrue(bound.isPushSdkBound() && bound.getPushAppId() != null && !PushManager.isStopped(app));
	}
}
