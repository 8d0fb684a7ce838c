/* Stand-in for the frontia SDK's ApiBehavior: one recorded API call, with its request and response. */
package com.baidu.frontia.base.stat;

public class ApiBehavior extends Behavior {
	public String requestParam;
	public String responseParam;
	public long resTimestamp;

	@Override
	public int getType() {
		return StatisticConstants.API_TYPE;
	}
}
