/*
 * Round-trips text mixing ASCII and Chinese through AesEncryptor and AesDecryptor. It checks that
 * the sealed form differs from the input and decrypts back to it.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AesEncryptorTest {
	@Test
	public void decryptorReadsWhatTheEncryptorWrote() {
		String sealed = new AesEncryptor().encrypt("cpu=12%, 内存=30MB");
		assertNotEquals("cpu=12%, 内存=30MB", sealed);
		assertEquals("cpu=12%, 内存=30MB", new AesDecryptor().decrypt(sealed));
	}
}
