package com.baidu.frontia.module.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import appserver.PushCommandHandler;

import iflytek.testTech.androidpropertytool.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FrontiaPushImplTest {
	private String result;
	private final FrontiaPushListenerImpl.PushMessageListenerImpl pushListener = new FrontiaPushListenerImpl.PushMessageListenerImpl() {
		public void onSuccess(String id) {
			result = id;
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
		assertEquals("news", PushCommandHandler.timers.get(result).getJSONObject("params").getString("tag"));
	}

	@Test
	public void anErrorReplyAndNoNetworkReachTheListener() throws Exception {
		push.removeMessage("no-such-timer", new FrontiaPushListenerImpl.CommonMessageListenerImpl() {
			public void onSuccess() {
				result = "removed";
			}

			public void onFailure(int errCode, String msg) {
				result = errCode + " " + msg;
			}
		});
		await();
		assertEquals(PushCommandHandler.NO_TIMER + " no timer no-such-timer", result);

		ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(null);
		int timers = PushCommandHandler.timers.size();
		push.pushMessage("news", FrontiaPushUtilImpl.MessageContentImpl.createStringMessage("k2", "hi"), pushListener);
		assertEquals("-1 The network is not available.", result);
		assertEquals(timers, PushCommandHandler.timers.size());
	}
}
