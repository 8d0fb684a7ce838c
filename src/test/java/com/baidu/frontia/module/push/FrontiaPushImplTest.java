/*
 * Tests FrontiaPushImpl against PushCommandHandler, which keeps each pushed message in its timers
 * map keyed by timer id. Every listener writes its outcome into result: a timer id, done, a marker
 * word, or an error code with its message. await polls result while running the main looper, so
 * tests reset it to null before a second call. Each test gets Host.prepare and a new
 * FrontiaPushImpl on the Robolectric application.
 */
package com.baidu.frontia.module.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import appserver.PushCommandHandler;

import iflytek.testTech.androidpropertytool.Host;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrontiaPushImplTest {
	/**
	 * Stays null until a listener fires.
	 */
	private String result;
	private final FrontiaPushListenerImpl.PushMessageListenerImpl pushListener = new FrontiaPushListenerImpl.PushMessageListenerImpl() {
		public void onSuccess(String id) {
			result = id;
		}

		public void onFailure(int errCode, String msg) {
			result = errCode + " " + msg;
		}
	};
	private final FrontiaPushListenerImpl.CommonMessageListenerImpl commonListener = new FrontiaPushListenerImpl.CommonMessageListenerImpl() {
		public void onSuccess() {
			result = "done";
		}

		public void onFailure(int errCode, String msg) {
			result = errCode + " " + msg;
		}
	};
	private FrontiaPushImpl push;

	@Before
	public void setUp() throws Exception {
		Host.prepare();
		push = new FrontiaPushImpl(RuntimeEnvironment.getApplication());
	}

	/**
	 * Up to 200 rounds of 20 ms, about 4 seconds, and each round also runs the tasks posted to the
	 * main looper.
	 */
	private void await() throws InterruptedException {
		for (int i = 0; i < 200 && result == null; i++) {
			Thread.sleep(20);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	@Test
	public void pushMessageReachesTheServerAndItsIdTheListener() throws Exception {
		push.pushMessage("news", FrontiaPushUtilImpl.MessageContentImpl.createStringMessage("k1", "hello"), pushListener);
		await();
		// The id given to onSuccess is the key under which the server stored the request, whose
		// params carry the tag.
		assertEquals("news", PushCommandHandler.timers.get(result).getJSONObject("params").getString("tag"));
	}

	@Test
	public void anErrorReplyAndNoNetworkReachTheListener() throws Exception {
		push.removeMessage("no-such-timer", commonListener);
		await();
		// A server error reaches onFailure as its code and message joined by a space.
		assertEquals(PushCommandHandler.NO_TIMER + " no timer no-such-timer", result);

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		int timers = PushCommandHandler.timers.size();
		push.pushMessage("news", FrontiaPushUtilImpl.MessageContentImpl.createStringMessage("k2", "hi"), pushListener);
		// With no active network the failure is reported at once, without await, as -1, and no
		// timer is added.
		assertEquals("-1 The network is not available.", result);
		assertEquals(timers, PushCommandHandler.timers.size());
	}

	@Test
	public void iosSoundAndBadgeAreSentUnderTheirKeys() throws Exception {
		FrontiaPushUtilImpl.IOSContentImpl ios = new FrontiaPushUtilImpl.IOSContentImpl();
		ios.setSoundFile("ding.caf");
		ios.setBadge(2);
		FrontiaPushUtilImpl.NotificationContentImpl note = new FrontiaPushUtilImpl.NotificationContentImpl("t", "d");
		note.addIOSContent(ios);
		FrontiaPushUtilImpl.MessageContentImpl message = new FrontiaPushUtilImpl.MessageContentImpl("k3", 2);
		message.setNotification(note);
		push.pushMessage("news", message, pushListener);
		await();
		// The messages param is JSON text, so it is parsed again to reach the aps object.
		JSONObject aps = new JSONObject(PushCommandHandler.timers.get(result).getJSONObject("params").getString("messages"))
				.getJSONObject("aps");
		assertEquals("ding.caf 2", aps.optString("sound") + " " + aps.optInt("badge"));
	}

	@Test
	public void replaceSendsTheNewTimeAndTakesANullTrigger() throws Exception {
		FrontiaPushUtilImpl.MessageContentImpl message = FrontiaPushUtilImpl.MessageContentImpl.createStringMessage("k4", "hi");
		push.pushMessage("news", message, pushListener);
		await();
		String id = result;
		FrontiaPushUtilImpl.TriggerImpl trigger = new FrontiaPushUtilImpl.TriggerImpl();
		trigger.setTime("1800000000");
		result = null;
		push.replaceMessage(id, "news", trigger, message, commonListener);
		await();
		// The replace stores the trigger's time under time in the server's entry.
		assertEquals("done 1800000000", result + " " + PushCommandHandler.timers.get(id).getString("time"));

		result = null;
		push.replaceMessage(id, "news", null, message, commonListener);
		await();
		// A null trigger still succeeds.
		assertEquals("done", result);
	}

	@Test
	public void aMalformedTimerIsReportedAsAFailure() throws Exception {
		// The map is locked while it is changed, and the malformed entry is removed in finally so
		// that later tests never list it.
		synchronized (PushCommandHandler.timers) {
			PushCommandHandler.timers.put("bad", new JSONObject().put("timer_id", "bad").put("params", new JSONObject()));
		}
		try {
			push.describeMessage("bad", new FrontiaPushListenerImpl.DescribeMessageListenerImpl() {
				public void onSuccess(FrontiaPushListenerImpl.DescribeMessageResult res) {
					result = "described";
				}

				public void onFailure(int errCode, String msg) {
					result = errCode + " " + msg;
				}
			});
			await();
			// An entry without the expected fields fails as -1 for both describe and list.
			assertEquals("-1 server response bad format", result);

			result = null;
			push.listMessage(null, new FrontiaPushListenerImpl.ListMessageListenerImpl() {
				public void onSuccess(List<FrontiaPushListenerImpl.DescribeMessageResult> res) {
					result = "listed";
				}

				public void onFailure(int errCode, String msg) {
					result = errCode + " " + msg;
				}
			});
			await();
			assertEquals("-1 server response bad format", result);
		} finally {
			synchronized (PushCommandHandler.timers) {
				PushCommandHandler.timers.remove("bad");
			}
		}
	}

	@Test
	public void aNotificationClickIsDeliveredAsANotification() {
		final Bundle[] data = new Bundle[1];
		// A CLICK action intent posts to the given handler a message whose data has resultType
		// NOTIFICATION; idle delivers it.
		push.dealPushReceiver(new Intent("com.baidu.android.pushservice.action.notification.CLICK"), new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				data[0] = msg.getData();
			}
		});
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(FrontiaPushImpl.NOTIFICATION, data[0].getInt("resultType"));
	}
}
