/*
 * Stand-in for the speech SDK's text codec (the SDK is not served by any registry): Base64 without
 * line breaks, for the data of AesEncryptor and AesDecryptor.
 */
package unnamed;

import android.util.Base64;

public class TextCodec {
	public static String encode(byte[] data) {
		return encodeRange(data, 0, data.length);
	}

	public static String encodeRange(byte[] data, int offset, int length) {
		return Base64.encodeToString(data, offset, length, Base64.NO_WRAP);
	}

	public static byte[] decode(String text) {
		return Base64.decode(text, Base64.NO_WRAP);
	}
}
