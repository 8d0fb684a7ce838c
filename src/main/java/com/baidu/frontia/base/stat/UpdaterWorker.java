/*
 * Background thread that posts one statistics payload as a URL-encoded form and passes the HTTP
 * response to the subclass. The caller starts the thread. run builds the form with the stats,
 * pbVer and os fields, sends it through HttpRequest, then calls handleDataResponse once with the
 * result. Any exception from building, sending or handling ends the thread silently.
 */
package com.baidu.frontia.base.stat;

import android.content.Context;

import com.baidu.frontia.base.httpclient.HttpRequest;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public abstract class UpdaterWorker extends Thread {
	private final CharSequence url;
	private Context context = null;
	private String stats = null;
	private String pbVersion = null;
	
	public UpdaterWorker(Context context, CharSequence url, String stats, String pbVersion) {
		super("Push_UpdateWorker");
		this.context = context;
		this.url = url;
		this.stats = stats;
		this.pbVersion = pbVersion;
	}

	/**
	 * If UTF-8 is unsupported, this returns null, and run then posts with no entity.
	 */
	private UrlEncodedFormEntity buildRequestEntity() {
		List<NameValuePair> nvps = new ArrayList<NameValuePair>();

		nvps.add(new BasicNameValuePair("stats", this.stats));
		nvps.add(new BasicNameValuePair("pbVer", this.pbVersion));
		nvps.add(new BasicNameValuePair("os", "android"));
		UrlEncodedFormEntity entity = null;

		try {
			entity = new UrlEncodedFormEntity(nvps, "utf-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
			return entity;
		}
		entity.setContentType("application/json");
		return entity;
	}

	public abstract void handleDataResponse(HttpResponse response);

	/** 透传数据的请求的方法在这里实现 */
	public void run() {
		HttpPost httpPost = new HttpPost(this.url.toString());
		try {
			HttpResponse response = null;
			httpPost.addHeader("Content-Type",
				        "application/x-www-form-urlencoded");
			UrlEncodedFormEntity entity = buildRequestEntity();
			httpPost.setEntity(entity);
			response = HttpRequest.executeHttpRequest(httpPost);
			// Whatever HttpRequest returns, including null, goes to the handler. StatisticUploader
			// treats null as nothing sent and keeps the stored rows.
			handleDataResponse(response);
		} catch (Exception e) {
			return;
		}
	}
}
