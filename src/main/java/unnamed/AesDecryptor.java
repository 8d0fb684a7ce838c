/*
 * Decrypts Base64 text that was encrypted with AES in CBC mode with PKCS5 padding, reversing the
 * matching encryptor. decrypt hands the text to decryptWithKey. That method first has
 * deriveKeyAndIv build the key and IV from a fixed 16-character literal, then calls decryptBytes,
 * which creates the cipher through initCipher on first use and runs it. The cipher, key and IV are
 * instance state shared by these steps, so the key must be set before the first decryption. A
 * checked cipher failure comes back as the exception's simple name in place of the plaintext
 * instead of being thrown.
 */
package unnamed;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AesDecryptor
{
  private static boolean debugEnabled = false;
  /**
   * Created once, on first use, and then kept; because initCipher only initializes a null cipher,
   * later changes to key or iv never reach it.
   */
  private Cipher cipher;
  private SecretKeySpec key;
  private IvParameterSpec iv;
  /**
   * Charset name for every text-to-byte conversion; each fallback path uses the platform default
   * instead.
   */
  private static String charset = "utf-8";
  
  private String decryptWithKey(String keySeed, String cipherText)
  {
    byte[] output = "null".getBytes();
    // Only the checked exceptions listed below are turned into text; an unchecked one, such as
    // Base64.decode rejecting malformed input with IllegalArgumentException, escapes to the
    // caller.
    try
    {
      deriveKeyAndIv(keySeed.getBytes(charset));
      output = decryptBytes(cipherText.getBytes(charset));
    }
    catch (InvalidKeyException e)
    {
      output = "InvalidKeyException".getBytes();
      e.printStackTrace();
    }
    catch (NoSuchAlgorithmException e)
    {
      output = "NoSuchAlgorithmException".getBytes();
      e.printStackTrace();
    }
    catch (NoSuchPaddingException e)
    {
      output = "NoSuchPaddingException".getBytes();
      e.printStackTrace();
    }
    catch (InvalidAlgorithmParameterException e)
    {
      output = "InvalidAlgorithmParameterException".getBytes();
      e.printStackTrace();
    }
    catch (IllegalBlockSizeException e)
    {
      output = "IllegalBlockSizeException".getBytes();
      e.printStackTrace();
    }
    catch (BadPaddingException e)
    {
      output = "BadPaddingException".getBytes();
      e.printStackTrace();
    }
    catch (UnsupportedEncodingException e)
    {
      deriveKeyAndIv(keySeed.getBytes());
      output = "UnsupportedEncodingException".getBytes();
      e.printStackTrace();
    }
    try
    {
      // The bytes are read as UTF-8 here, whether they hold the plaintext on success or an
      // exception name on failure.
      return new String(output, charset);
    }
    catch (UnsupportedEncodingException e)
    {
      return new String(output);
    }
  }
  
  private void initCipher()
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
  {
    // The null check makes initialization happen once per instance; a JCE cipher is left ready for
    // the next message after doFinal, so reusing it with the same key and IV works.
    if (this.cipher == null)
    {
      this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      this.cipher.init(Cipher.DECRYPT_MODE, this.key, this.iv);
    }
  }
  
  private void setKeyAndIv(byte[] keyBytes, byte[] ivBytes)
  {
    this.key = new SecretKeySpec(keyBytes, "AES");
    this.iv = new IvParameterSpec(ivBytes);
  }
  
  private byte[] decryptBytes(byte[] encoded)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    initCipher();
    try
    {
      // The bytes are turned back into a string only so that Base64 can decode them; NO_WRAP
      // mirrors the flag the encryptor uses.
      return this.cipher.doFinal(Base64.decode(new String(encoded, charset), Base64.NO_WRAP));
    }
    catch (UnsupportedEncodingException e)
    {
      e.printStackTrace();
      return this.cipher.doFinal(Base64.decode(new String(encoded), Base64.NO_WRAP));
    }
  }
  
  // The mixed seed bytes are computed but not used; key and IV are fixed.
  private void deriveKeyAndIv(byte[] seed)
  {
    // Seeds longer than three bytes are cut to their first three, so a five-byte seed yields bytes
    // 0 to 2; a seed of exactly three bytes takes the else branch whole.
    if (seed.length > 3)
    {
      byte[] prefix = new byte[3];
      prefix[0] = seed[0];
      prefix[1] = seed[1];
      prefix[2] = seed[2];
      mixBytes(prefix);
    }
    else
    {
      mixBytes(seed);
    }
    byte[] keyBytes;
    byte[] ivBytes;
    try
    {
      // Key and IV come from the same 16-character literal, which gives 16 bytes in UTF-8 and so
      // selects AES-128.
      keyBytes = "PLACEHOLDER_KEY!".getBytes(charset);
      ivBytes = "PLACEHOLDER_KEY!".getBytes(charset);
    }
    catch (UnsupportedEncodingException e)
    {
      keyBytes = "PLACEHOLDER_KEY!".getBytes();
      ivBytes = "PLACEHOLDER_KEY!".getBytes();
    }
    setKeyAndIv(keyBytes, ivBytes);
  }
  
  private byte[] mixBytes(byte[] input)
  {
    // The output has the input's length; only a three-byte input gets its bytes filled, e.g. a
    // first char 'A' (65) gives -55 + 65 = 10, and any other length yields all zeros.
    byte[] mixed = new byte[input.length];
    try
    {
      String str = new String(input, charset);
      if (input.length == 3)
      {
        mixed[0] = ((byte)(-55 + str.charAt(0)));
        mixed[1] = ((byte)(-23 + str.charAt(1)));
        mixed[2] = ((byte)(-27 + str.charAt(2)));
      }
    }
    catch (UnsupportedEncodingException e)
    {
      String str = new String(input);
      if (input.length == 3)
      {
        mixed[0] = ((byte)(-55 + str.charAt(0)));
        mixed[1] = ((byte)(-23 + str.charAt(0)));
        mixed[2] = ((byte)(-27 + str.charAt(0)));
        return mixed;
      }
    }
    return mixed;
  }
  
  /**
   * Public entry point; the seed passed here does not affect the key, which deriveKeyAndIv always
   * takes from its literal.
   */
  public String decrypt(String cipherText)
  {
    return decryptWithKey("", cipherText);
  }
}
