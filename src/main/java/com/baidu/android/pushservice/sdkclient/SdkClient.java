/*
 * Holds one push SDK client record: the API key and package name are fixed at construction, while
 * the SDK version (0 until set) and app id can change and are what the manager stores and
 * compares.
 */
package com.baidu.android.pushservice.sdkclient;

public class SdkClient {

	private String apiKey;
	private String pkgName;
	private int sdkVersion;
	private String appId;

	public SdkClient(String apiKey, String pkgName ) {
		this.apiKey = apiKey;
		// Starts as an empty string, not null, until setAppId replaces it.
		this.appId="";
		this.pkgName = pkgName;
	}
	public String getAppId() {
		return appId;
	}

	
	public void setSdkVersion(int sdkVersion){
		this.sdkVersion=sdkVersion;
	}
	
	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getApiKey() {
		return apiKey;
	}


	public String getPkgName() {
		return pkgName;
	}
	
	public int getSdkVersion(){
		return sdkVersion;
	}


	@Override
	public String toString() {
		return "SDKClient [mAppId=" + appId + ", mApiKey=" + apiKey + ", mPkgName="
				+ pkgName + ", mSDKVersion=" + sdkVersion + "]";
	}
	
	
	
}
