/*
 * Stand-in for the push SDK's FrontiaPushMessageReceiver: turns the push service's broadcasts (here
 * those of the PushManager stand-in) into calls of its abstract callbacks. MESSAGE gives onMessage,
 * notification CLICK onNotificationClicked, and the RECEIVE action the answer to a bind, unbind or
 * tag call, named by its "method" extra.
 */
package com.baidu.frontia.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.baidu.android.pushservice.internal.PushManager;
import com.baidu.frontia.base.impl.FrontiaConstants;
import com.baidu.frontia.base.impl.FrontiaImpl;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class FrontiaPushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
	public static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
	private static final String EXTRA_CUSTOM = "extra_extra_custom_content";

	public abstract void onBind(Context context, int errorCode, String appid, String userId, String channelId, String requestId);

	public abstract void onUnbind(Context context, int errorCode, String requestId);

	public abstract void onSetTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

	public abstract void onDelTags(Context context, int errorCode, List sucessTags, List failTags, String requestId);

	public abstract void onListTags(Context context, int errorCode, List tags, String requestId);

	public abstract void onMessage(Context context, String message, String customContentString);

	public abstract void onNotificationClicked(Context context, String title, String description, String customContent);

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (ACTION_MESSAGE.equals(action)) {
			onMessage(context, intent.getStringExtra(FrontiaConstants.PUSH_SDK_EXTRA_PUSH_MESSAGE_STRING), intent.getStringExtra(EXTRA_CUSTOM));
		} else if (ACTION_CLICK.equals(action)) {
			onNotificationClicked(context, intent.getStringExtra("notification_title"),
					intent.getStringExtra("notification_content"), intent.getStringExtra(EXTRA_CUSTOM));
		} else if (FrontiaConstants.PUSH_SDK_RECEIVE_ACTION.equals(action)) {
			String method = intent.getStringExtra(FrontiaConstants.PUSH_SDK_EXTRA_METHOD);
			int error = intent.getIntExtra(FrontiaConstants.PUSH_SDK_EXTRA_ERROR_CODE, 0);
			JSONObject content;
			try {
				content = new JSONObject(intent.getStringExtra(FrontiaConstants.PUSH_SDK_EXTRA_CONTENT));
			} catch (JSONException e) {
				content = new JSONObject();
			}
			String requestId = content.optString("request_id");
			if (FrontiaConstants.PUSH_SDK_METHOD_SDK__BIND.equals(method)) {
				String appid = content.optString("appid", null), userId = content.optString("user_id", null),
						channelId = content.optString("channel_id", null);
				if (error == FrontiaConstants.PUSH_SDK_ERROR_SUCCESS) {
					FrontiaImpl.get().setPushSDKBoundProperty(appid, channelId, userId);
				}
				onBind(context, error, appid, userId, channelId, requestId);
			} else if (PushManager.METHOD_UNBIND.equals(method)) {
				onUnbind(context, error, requestId);
			} else if (PushManager.METHOD_SET_TAGS.equals(method)) {
				onSetTags(context, error, list(content, "success_tags"), list(content, "fail_tags"), requestId);
			} else if (PushManager.METHOD_DEL_TAGS.equals(method)) {
				onDelTags(context, error, list(content, "success_tags"), list(content, "fail_tags"), requestId);
			} else if (PushManager.METHOD_LIST_TAGS.equals(method)) {
				onListTags(context, error, list(content, "tags"), requestId);
			}
		}
	}

	private static List<String> list(JSONObject content, String name) {
		List<String> list = new ArrayList<String>();
		JSONArray array = content.optJSONArray(name);
		for (int i = 0; array != null && i < array.length(); i++) {
			list.add(array.optString(i));
		}
		return list;
	}
}
