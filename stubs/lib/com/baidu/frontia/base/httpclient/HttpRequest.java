/*
 * Stand-in for the frontia SDK's HttpRequest: runs a request with one shared Apache HttpClient and
 * timeouts and returns the live response, or null when the request fails. Plain http only: the
 * host's android.jar holds older org.apache.http ssl classes that httpclient's SSL factory breaks on.
 */
package com.baidu.frontia.base.httpclient;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.PoolingHttpClientConnectionManager;

public class HttpRequest {
	private static final HttpClient client;

	static {
		PoolingHttpClientConnectionManager connections = new PoolingHttpClientConnectionManager(RegistryBuilder
				.<ConnectionSocketFactory>create().register("http", PlainConnectionSocketFactory.getSocketFactory()).build());
		connections.setDefaultMaxPerRoute(10);
		client = HttpClients.custom().setConnectionManager(connections).setDefaultRequestConfig(RequestConfig.custom()
				.setConnectTimeout(10000).setConnectionRequestTimeout(10000).setSocketTimeout(20000).build()).build();
	}

	public static HttpResponse executeHttpRequest(HttpUriRequest request) {
		try {
			return client.execute(request);
		} catch (Exception e) {
			Log.w("HttpRequest", request.getURI() + ": " + e);
			return null;
		}
	}
}
