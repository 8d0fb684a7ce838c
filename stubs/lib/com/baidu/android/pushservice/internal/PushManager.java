/*
 * Stand-in for the push SDK's PushManager. The push service binds devices and sends them messages;
 * it cannot be had here and is not rebuilt. This keeps the bound state, the LBS switch and the tags
 * in preferences, and answers each call with the RECEIVE broadcast that FrontiaPushMessageReceiver
 * parses; the ids of a bind are derived from the key, the package and ANDROID_ID.
 */
package com.baidu.android.pushservice.internal;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import com.baidu.android.pushservice.sdkclient.SdkClient;
import com.baidu.android.pushservice.sdkclient.SdkClientManager;
import com.baidu.frontia.base.impl.FrontiaConstants;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushManager {
	public static final String METHOD_UNBIND = "method_unbind";
	public static final String METHOD_SET_TAGS = "method_set_tags";
	public static final String METHOD_DEL_TAGS = "method_del_tags";
	public static final String METHOD_LIST_TAGS = "method_list_tags";
	/** Error code of a bind without a key. */
	public static final int ERROR_NO_KEY = 30602;

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("push_service", Context.MODE_PRIVATE);
	}

	private static String id(String from) {
		return Long.toString(from.hashCode() & 0xffffffffL);
	}

	/** Binds the app with an api key (loginType 0) or another id string (1). */
	public static void startWork(Context context, int loginType, String key) {
		JSONObject content = new JSONObject();
		int error = 0;
		if (TextUtils.isEmpty(key)) {
			error = ERROR_NO_KEY;
		} else {
			String device = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
			put(content, "appid", id(loginType + ":" + key));
			put(content, "user_id", id(device + context.getPackageName()));
			put(content, "channel_id", id(device + key));
			prefs(context).edit().putBoolean("started", true).putString("key", key).commit();
		}
		reply(context, FrontiaConstants.PUSH_SDK_METHOD_SDK__BIND, error, content);
	}

	public static void stopWork(Context context) {
		prefs(context).edit().putBoolean("started", false).commit();
		reply(context, METHOD_UNBIND, 0, new JSONObject());
	}

	/** True until startWork binds the app, and again after stopWork. */
	public static boolean isStopped(Context context) {
		return !prefs(context).getBoolean("started", false);
	}

	/** Registers the app as a push SDK client with its SDK version. */
	public static void sdkStartWork(Context context, String apiKey, int sdkVersion) {
		SdkClient client = new SdkClient(apiKey, context.getPackageName());
		client.setSdkVersion(sdkVersion);
		SdkClientManager.getInstance(context).addOrRemoveClient(client, true);
	}

	public static void enableLbs(Context context) {
		prefs(context).edit().putBoolean("lbs", true).commit();
	}

	public static void disableLbs(Context context) {
		prefs(context).edit().putBoolean("lbs", false).commit();
	}

	/** A tag is set when it is 1 to 128 characters long. */
	public static void setTags(Context context, List<String> tags) {
		Set<String> stored = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
		List<String> done = new ArrayList<String>(), failed = new ArrayList<String>();
		for (String tag : tags) {
			if (!TextUtils.isEmpty(tag) && tag.length() <= 128) {
				stored.add(tag);
				done.add(tag);
			} else {
				failed.add(tag);
			}
		}
		prefs(context).edit().putStringSet("tags", stored).commit();
		replyTags(context, METHOD_SET_TAGS, done, failed);
	}

	/** A tag is deleted when it was set. */
	public static void delTags(Context context, List<String> tags) {
		Set<String> stored = new HashSet<String>(prefs(context).getStringSet("tags", new HashSet<String>()));
		List<String> done = new ArrayList<String>(), failed = new ArrayList<String>();
		for (String tag : tags) {
			(stored.remove(tag) ? done : failed).add(tag);
		}
		prefs(context).edit().putStringSet("tags", stored).commit();
		replyTags(context, METHOD_DEL_TAGS, done, failed);
	}

	public static void listTags(Context context) {
		JSONObject content = new JSONObject();
		put(content, "tags", new JSONArray(prefs(context).getStringSet("tags", new HashSet<String>())));
		reply(context, METHOD_LIST_TAGS, 0, content);
	}

	private static void replyTags(Context context, String method, List<String> done, List<String> failed) {
		JSONObject content = new JSONObject();
		put(content, "success_tags", new JSONArray(done));
		put(content, "fail_tags", new JSONArray(failed));
		reply(context, method, failed.isEmpty() ? 0 : 1, content);
	}

	private static void put(JSONObject content, String name, Object value) {
		try {
			content.put(name, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static void reply(Context context, String method, int error, JSONObject content) {
		put(content, "request_id", Long.toString(System.currentTimeMillis()));
		Intent intent = new Intent(FrontiaConstants.PUSH_SDK_RECEIVE_ACTION);
		intent.setPackage(context.getPackageName());
		intent.putExtra(FrontiaConstants.PUSH_SDK_EXTRA_METHOD, method);
		intent.putExtra(FrontiaConstants.PUSH_SDK_EXTRA_ERROR_CODE, error);
		intent.putExtra(FrontiaConstants.PUSH_SDK_EXTRA_CONTENT, content.toString());
		context.sendBroadcast(intent);
	}
}
