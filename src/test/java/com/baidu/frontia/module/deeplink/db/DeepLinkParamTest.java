/*
 * Checks that quotes and backslashes in a parsed DeepLinkParam come back unchanged after
 * toJsonString.
 */
package com.baidu.frontia.module.deeplink.db;

import static org.junit.Assert.assertEquals;

import org.json.JSONObject;
import org.junit.Test;

public class DeepLinkParamTest {
	@Test
	public void quotesAndBackslashesSurviveTheRoundTrip() throws Exception {
		JSONObject given = new JSONObject().put("q", new JSONObject().put("desc", "say \"hi\"").put("example", "a\\b"));
		DeepLinkParam param = (DeepLinkParam) DeepLinkParam.parseList(given).get(0);
		// toJsonString gives a bare member, so braces are added to parse it.
		JSONObject back = new JSONObject("{" + param.toJsonString() + "}").getJSONObject("q");
		assertEquals("say \"hi\" a\\b", back.getString("desc") + " " + back.getString("example"));
	}
}
