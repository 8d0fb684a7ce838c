package unnamed;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts and decrypts the bodies exchanged with the version server: AES/CBC/PKCS5 with the
 * same key and IV as AesEncryptor/AesDecryptor. decrypt(encrypt(b)) gives b back.
 */
public class Crypto {
	/**
	 * 16 bytes, so AES-128; the same bytes serve as the IV.
	 */
	private static final byte[] KEY = "PLACEHOLDER_KEY!".getBytes();

	private static byte[] run(int mode, byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(KEY));
			return cipher.doFinal(data);
		} catch (Exception e) {
			Logger.logInfo("Crypto", e.toString());
			// Any failure yields an empty array; encrypt output is never empty, but decrypting an
			// empty plaintext also gives empty.
			return new byte[0];
		}
	}

	public static byte[] encrypt(byte[] data) {
		return run(Cipher.ENCRYPT_MODE, data);
	}

	public static byte[] decrypt(byte[] data) {
		return run(Cipher.DECRYPT_MODE, data);
	}
}
