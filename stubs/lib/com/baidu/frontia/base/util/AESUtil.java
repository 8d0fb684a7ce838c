/* Stand-in for the frontia SDK's AESUtil: AES/CBC/PKCS5Padding with the given key and IV text. */
package com.baidu.frontia.base.util;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESUtil {
	public static byte[] encrypt(String key, String iv, byte[] data) throws Exception {
		return run(Cipher.ENCRYPT_MODE, key, iv, data);
	}

	public static byte[] decrypt(String key, String iv, byte[] data) throws Exception {
		return run(Cipher.DECRYPT_MODE, key, iv, data);
	}

	private static byte[] run(int mode, String key, String iv, byte[] data) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		cipher.init(mode, new SecretKeySpec(key.getBytes("UTF-8"), "AES"), new IvParameterSpec(iv.getBytes("UTF-8")));
		return cipher.doFinal(data);
	}
}
