/*
 * Holds a web app client's API key, fixed at construction, and an app id that starts as an empty
 * string until setAppId replaces it.
 */
package com.baidu.android.pushservice.webclient;

public class WebAppClient {

	private String apiKey;
	private String appId;

	public WebAppClient(String apiKey) {
		this.apiKey = apiKey;
		this.appId="";
	}
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getApiKey() {
		return apiKey;
	}



	@Override
	public String toString() {
		return "WebAppClient [mAppId=" + appId + ", mApiKey=" + apiKey + "]";
	}
	
	
}
