/*
 * Stand-in for the silent-update library's UpdateManager, which fetches, verifies and loads the
 * SDK's plugin jar: the plugin server and code loading are not rebuilt here. queryUpdate asks the
 * update address (the debug domain, else DomainManager's base) on its own thread: no answer is a
 * failure, "none" is reported as not found, and an offered version as a failure, since no plugin
 * is installed here.
 */
package com.baidu.android.silentupdate.update;

import android.content.Context;
import android.net.Uri;

import com.baidu.frontia.base.httpclient.DomainManager;
import com.baidu.frontia.base.httpclient.HttpRequest;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;

public class UpdateManager {
	protected void onUpdateSucceed(String version, String targetDirPath) {
	}

	protected void onUpdateNotFound(String message) {
	}

	protected void onUpdateFail(String message) {
	}

	public void queryUpdate(Context context, String jarName, String appKey, String rsaPublicKey, boolean now, String debugDomain) {
		final String url = (debugDomain != null ? debugDomain : DomainManager.base) + "/silentupdate?name="
				+ Uri.encode(jarName) + "&ak=" + Uri.encode(String.valueOf(appKey));
		new Thread("SilentUpdate") {
			@Override
			public void run() {
				HttpResponse response = HttpRequest.executeHttpRequest(new HttpGet(url));
				if (response == null) {
					onUpdateFail("no answer from " + url);
					return;
				}
				String answer;
				try {
					answer = response.getEntity() == null ? "" : EntityUtils.toString(response.getEntity()).trim();
				} catch (Exception e) {
					answer = e.toString();
				}
				if (response.getStatusLine().getStatusCode() == 200 && "none".equals(answer)) {
					onUpdateNotFound(answer);
				} else {
					onUpdateFail(response.getStatusLine() + " " + answer);
				}
			}
		}.start();
	}
}
