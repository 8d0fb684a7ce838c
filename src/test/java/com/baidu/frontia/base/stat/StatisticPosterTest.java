/*
 * Robolectric tests of the statistics upload. Behaviours are stored through StatUtils into the
 * DBManager database, and the chain sends them as one batch to StatisticsHandler, which records
 * each batch and can refuse a key or leave a request unanswered. setUp clears three static fields
 * by reflection so that each test builds the chain afresh, and each test calls Host.prepare first.
 */
package com.baidu.frontia.base.stat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;

import appserver.StatisticsHandler;

import com.baidu.frontia.base.impl.FrontiaImpl;

import iflytek.testTech.androidpropertytool.Host;

import java.io.File;
import java.lang.reflect.Field;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class StatisticPosterTest {
	private final Context app = RuntimeEnvironment.getApplication();

	/** Each test has its own application and data folder, so the upload chain starts afresh. */
	@Before
	public void setUp() throws Exception {
		clear(StatisticsInfoManager.class, "instance");
		clear(StatisticProcessor.class, "instance");
		clear(StatisticProcessor.class, "appInfo");
	}

	private static void clear(Class<?> type, String name) throws Exception {
		Field field = type.getDeclaredField(name);
		field.setAccessible(true);
		// A null target sets a static field; a wrong field name throws and fails setUp.
		field.set(null, null);
	}

	private void insert(int count) throws InterruptedException {
		for (int i = 0; i < count; i++) {
			StatUtils.insertBehavior(app, StatisticConstants.PUSH_SETTAG, 0, "tag" + i, "", System.currentTimeMillis());
		}
	}

	/** Waits until the upload's answer is handled: the rows are cleared whatever it is. */
	private void awaitAnswer() throws InterruptedException {
		// Polls up to 200 times at 20 ms, about 4 seconds, for the rows to clear, then waits 200
		// ms more for the rest of the answer's handling.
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
		// These 19 rows stay in the database; the 20th insert sends all 20 in one batch.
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
		// The key is allowed again, yet 20 more rows stay and no batch is added, so the refusal
		// stops later uploads.
		StatisticsHandler.forbidden.remove("stat-key");
		insert(20);
		Thread.sleep(500);
		assertEquals(20, DBManager.getBehaviorInfoCounts(app));
		assertEquals(batches + 1, StatisticsHandler.batches.size());
	}

	@Test
	public void aBatchThatIsNotSentStaysAndGoesLater() throws Exception {
		Host.prepare();
		FrontiaImpl.get().setAppContext(app);
		FrontiaImpl.get().setAppKey("late-key");
		int batches = StatisticsHandler.batches.size();
		// No app row yet: the batch that is due is empty, and nothing is sent.
		insert(20);
		FrontiaImpl.get().start();
		// The server fails with no answer: the rows stay.
		StatisticsHandler.unanswered = 1;
		insert(1);
		// Waits until the handler has used up its one unanswered request, then 300 ms more before
		// the rows are counted.
		for (int i = 0; i < 200 && StatisticsHandler.unanswered > 0; i++) {
			Thread.sleep(20);
		}
		Thread.sleep(300);
		assertEquals(0, StatisticsHandler.unanswered);
		assertEquals(21, DBManager.getBehaviorInfoCounts(app));
		insert(1);
		awaitAnswer();
		// The rows kept from the failed send go out with the new one, 22 in one batch.
		assertEquals(22, StatisticsHandler.batches.get(batches).getJSONArray("application_info").getJSONObject(0)
				.getJSONArray("frontia_action").length());
	}

	@Test
	public void theAppRowIsKeptInTheAppsOwnFolderAndReadBackWhole() throws Exception {
		Host.prepare();
		AppInfo row = new AppInfo();
		row.setAk("md5-key");
		row.setApp_android_plugin_md5("0123abcd");
		DBManager.insertAPPInfo(app, row);
		assertEquals("0123abcd", DBManager.getAppInfo(app).get(0).getApp_android_plugin_md5());
		// The app row lives under the app's own database path, and no hidden folder is made on
		// external storage.
		assertTrue(app.getDatabasePath(DBManager.DATABASE_NAME).exists());
		assertFalse(new File(Environment.getExternalStorageDirectory(), ".com.baidu.frontia").exists());
	}
}
