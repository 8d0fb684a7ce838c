/*
 * Turns the stored app row and its logged API behaviors into the JSON array text that
 * StatisticPoster places under application_info. The first app row from DBManager is cached in a
 * static field on first use and reused on every later call. Behavior rows are read fresh each time
 * by that app's key. An empty string means there is nothing to send: no app row, no behaviors, or
 * a JSON error before the entry was added.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class StatisticProcessor {
	private static final String TAG = StatisticProcessor.class.getSimpleName();

	private static AppInfo appInfo = null;
	private static volatile StatisticProcessor instance = null;

	private Context context = null;

	private StatisticProcessor(Context context) {
		this.context = context.getApplicationContext();
		if (this.context == null) {
			return;
		}
	}

	/**
	 * Creates the instance on the first call; the context from that first call is the one kept.
	 */
	public static StatisticProcessor getInstance(Context context) {
		if (instance == null) {
			instance = new StatisticProcessor(context);
		}
		return instance;
	}

	public String generateUEStatistics() {
		JSONArray appInfo_array = new JSONArray();
		// Once cached, later changes to the app table are not reflected until the static field is
		// reset by a new process.
		if (appInfo == null) {
			List<AppInfo> apps = DBManager.getAppInfo(context);
			if (apps.size() == 0) {
				return "";
			} else {
				appInfo = apps.get(0);
			}
		}
		try {
			JSONObject appInfo_json = new JSONObject();
			String appId = appInfo.getAk();
			if (!TextUtils.isEmpty(appInfo.getPackageName())) {
				appInfo_json.put("app_package_name", appInfo.getPackageName());
			}
			if (!TextUtils.isEmpty(appInfo.getAppName())) {
				appInfo_json.put("app_name", appInfo.getAppName());
			}
			if (!TextUtils.isEmpty(appInfo.getcFrom())) {
				appInfo_json.put("app_cfrom", appInfo.getcFrom());
			}

			// A version code of -1 is left out, and any other value, including 0, is written.
			if (appInfo.getVersionCode() != -1) {
				appInfo_json.put("app_vercode", appInfo.getVersionCode());
			}

			if (!TextUtils.isEmpty(appInfo.getVersionName())) {
				appInfo_json.put("app_vername", appInfo.getVersionName());
			}

			if (!TextUtils.isEmpty(appInfo.getFrontiaVersion())) {
				appInfo_json.put("app_push_version",
						appInfo.getFrontiaVersion());
			}
			// Unlike the fields above, the app key is written without an emptiness check.
			appInfo_json.put("app_appid", appInfo.getAk());

			if (!TextUtils.isEmpty(appInfo.getRsaUserId())) {
				appInfo_json.put("user_id_rsa", appInfo.getRsaUserId());
			}

			if (!TextUtils.isEmpty(appInfo.getUserId())) {
				appInfo_json.put("user_id", appInfo.getUserId());
			}

			JSONArray ue_array = new JSONArray();
			List<ApiBehavior> behaviors = DBManager.getApiBehaviorInfoByAk(
					context, appId);
			// Each behavior row becomes one JSON object with its fields copied as stored. The
			// result holds at most one app entry.
			for (ApiBehavior ab : behaviors) {
				JSONObject api_json = new JSONObject();
				api_json.put("action_name", ab.actionName);
				api_json.put("timestamp", ab.timeStamp);
				api_json.put("network_status", ab.networkStatus);
				api_json.put("request_param", ab.requestParam);
				api_json.put("response_param", ab.responseParam);
				api_json.put("err_code", ab.errorCode);
				api_json.put("restimestamp", ab.resTimestamp);
				ue_array.put(api_json);
			}
			// An app with no behavior rows yields "" rather than an entry with an empty action
			// list.
			if (ue_array.length() == 0) {
				return "";
			}
			appInfo_json.put("frontia_action", ue_array);
			appInfo_array.put(appInfo_json);
		} catch (JSONException e) {
		}

		if (appInfo_array.length() == 0) {
			return "";
		} else {
			return appInfo_array.toString();
		}
	}

}
