package com.baidu.frontia.base.stat;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import appserver.StatisticsHandler;

import com.baidu.frontia.base.impl.FrontiaImpl;

import iflytek.testTech.androidpropertytool.Host;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatisticPosterTest {
	private final Context app = RuntimeEnvironment.getApplication();

	private void insert(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			StatUtils.insertBehavior(app, StatisticConstants.PUSH_SETTAG, 0, "tag" + i, "", System.currentTimeMillis());
		}
	}

	/** Waits until the upload's answer is handled: the rows are cleared whatever it is. */
	private void awaitAnswer() throws InterruptedException {
		for (int i = 0; i < 200 && DBManager.getBehaviorInfoCounts(app) > 0; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(200);
	}

	@Test
	public void behaviorsGoInOneBatchAndARefusalStopsUploads() throws Exception {
		Host.prepare();
		FrontiaImpl.get().setAppContext(app);
		FrontiaImpl.get().setAppKey("stat-key");
		FrontiaImpl.get().start();
		int batches = StatisticsHandler.batches.size();
		insert(19);
		assertEquals(19, DBManager.getBehaviorInfoCounts(app));
		insert(1);
		awaitAnswer();
		assertEquals(batches + 1, StatisticsHandler.batches.size());
		JSONObject sent = StatisticsHandler.batches.get(batches).getJSONArray("application_info").getJSONObject(0);
		assertEquals("stat-key", sent.getString("app_appid"));
		assertEquals(20, sent.getJSONArray("frontia_action").length());

		// Just sent and off Wi-Fi: the next batch waits for Wi-Fi, where the server refuses it.
		insert(20);
		assertEquals(20, DBManager.getBehaviorInfoCounts(app));
		ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(manager).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		StatisticsHandler.forbidden.add("stat-key");
		insert(1);
		awaitAnswer();
		StatisticsHandler.forbidden.remove("stat-key");
		insert(20);
		Thread.sleep(500);
		assertEquals(20, DBManager.getBehaviorInfoCounts(app));
		assertEquals(batches + 1, StatisticsHandler.batches.size());
	}
}
