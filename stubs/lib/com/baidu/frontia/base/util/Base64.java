/* Stand-in for the frontia SDK's Base64: plain Base64 without line breaks. */
package com.baidu.frontia.base.util;

import java.io.UnsupportedEncodingException;

public class Base64 {
	public static byte[] decode(byte[] data) {
		return android.util.Base64.decode(data, android.util.Base64.NO_WRAP);
	}

	public static String encode(byte[] data, String charset) throws UnsupportedEncodingException {
		return new String(android.util.Base64.encode(data, android.util.Base64.NO_WRAP), charset);
	}
}
