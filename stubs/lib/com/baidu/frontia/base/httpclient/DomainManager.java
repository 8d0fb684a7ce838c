/*
 * Stand-in for the frontia SDK's DomainManager, which names the vendor's servers: here their base
 * address is a setting (base), 127.0.0.1 unless pointed elsewhere, such as at the server stand-in.
 */
package com.baidu.frontia.base.httpclient;

public class DomainManager {
	/** Set it before the first statistics upload: StatisticConstants keeps the first address. */
	public static String base = "http://127.0.0.1";

	private static final DomainManager instance = new DomainManager();

	public static DomainManager get() {
		return instance;
	}

	public String getPushUrl() {
		return base + "/push";
	}

	public String getPBLogUrl() {
		return base + "/pblog";
	}
}
