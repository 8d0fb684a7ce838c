/*
 * Stand-in for the frontia SDK's StatUtils: records one API behaviour of the app for the statistics
 * upload, and answers the uploader's questions about the device, its network and a stream.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.baidu.frontia.base.check.NetworkCheck;
import com.baidu.frontia.base.impl.FrontiaImpl;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

import unnamed.NetworkUtils2;

public class StatUtils {
	public static void insertBehavior(Context context, String code, int err, String request, String response, long startTime) {
		ApiBehavior behavior = new ApiBehavior();
		behavior.ak = FrontiaImpl.get().getAppKey();
		behavior.actionName = code;
		behavior.timeStamp = startTime;
		behavior.networkStatus = NetworkUtils2.getWapProxy(context);
		behavior.requestParam = request;
		behavior.responseParam = response;
		behavior.resTimestamp = System.currentTimeMillis();
		behavior.errorCode = err;
		StatisticsInfoManager.instance(context).insertApiBehavior(behavior);
	}

	/** The device's common data as JSON object text. */
	public static String generatePubStatistics(Context context) {
		return NetworkUtils2.buildDeviceJson(context).toString();
	}

	public static boolean isNetworkConnected(Context context) {
		return NetworkCheck.isNetworkAvailable(context);
	}

	public static boolean isWifiConnected(Context context) {
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The stream's text in UTF-8, "" on an error. */
	public static String convertStreamToString(InputStream in) {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			for (int n; (n = in.read(buffer)) > 0;) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toString("UTF-8");
		} catch (Exception e) {
			return "";
		}
	}
}
