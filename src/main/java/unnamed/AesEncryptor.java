/*
 * Encrypts text with AES in CBC mode with PKCS5 padding and returns the ciphertext as unwrapped
 * Base64, the form AesDecryptor reads back. encrypt builds key and IV from the same fixed literal,
 * encodes the text as UTF-8 and calls encryptBytes, which creates and initializes the cipher on
 * first use. A checked cipher exception is reported by encoding the exception's name in place of
 * the ciphertext, so a failed call still returns Base64 text. Debug output goes through debugLog
 * and appears only while debugEnabled is true.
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

public class AesEncryptor
{
  private static boolean debugEnabled = false;
  /**
   * Initialized once; encrypt resets key and iv on every call, but initCipher skips a non-null
   * cipher, so only the values from the first call are used.
   */
  private Cipher cipher;
  private SecretKeySpec key;
  private IvParameterSpec iv;
  private static String charset = "utf-8";
  
  private void initCipher()
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException
  {
    if (this.cipher == null)
    {
      this.cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
      this.cipher.init(Cipher.ENCRYPT_MODE, this.key, this.iv);
    }
  }
  
  /**
   * Logs the Base64 form of data and that form decoded back to text; for ciphertext, the decoded
   * text is the raw cipher bytes read as a string.
   */
  private static void logEncoded(String label, byte[] data)
  {
    try
    {
      String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
      debugLog(label + "_undecode=" + encoded);
      debugLog(label + "_decode=" + new String(Base64.decode(encoded, Base64.NO_WRAP), charset));
      return;
    }
    catch (UnsupportedEncodingException e)
    {
      String encoded = Base64.encodeToString(data, Base64.NO_WRAP);
      debugLog(label + "_undecode=" + encoded);
      debugLog(label + "_decode=" + new String(Base64.decode(encoded, Base64.NO_WRAP)));
      e.printStackTrace();
      return;
    }
  }

  private void setKeyAndIv(byte[] keyBytes, byte[] ivBytes)
  {
    this.key = new SecretKeySpec(keyBytes, "AES");
    this.iv = new IvParameterSpec(ivBytes);
  }
  
  private byte[] encryptBytes(byte[] input)
    throws InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    initCipher();
    return this.cipher.doFinal(input);
  }
  
  private static void debugLog(String message)
  {
    if (debugEnabled) {
      System.out.println(message);
    }
  }
  
  public String encrypt(String plainText)
  {
    System.currentTimeMillis();
    String keyText = "PLACEHOLDER_KEY!";
    byte[] keyBytes;
    byte[] ivBytes;
    try
    {
      keyBytes = keyText.getBytes(charset);
      ivBytes = keyText.getBytes(charset);
    }
    catch (UnsupportedEncodingException e)
    {
      keyBytes = keyText.getBytes();
      ivBytes = keyText.getBytes();
    }
    setKeyAndIv(keyBytes, ivBytes);
    byte[] output = "null".getBytes();
    debugLog(plainText);
    byte[] input;
    try
    {
      input = plainText.getBytes(charset);
    }
    catch (Exception e)
    {
      input = plainText.getBytes();
    }
    try
    {
      // Logging runs only after encryption succeeds; the catch blocks below skip it.
      output = encryptBytes(input);
      logEncoded("outdata", output);
    }
    catch (InvalidKeyException e)
    {
      output = "InvalidKeyException".getBytes();
    }
    catch (NoSuchAlgorithmException e)
    {
      output = "NoSuchAlgorithmException".getBytes();
    }
    catch (NoSuchPaddingException e)
    {
      output = "NoSuchPaddingException".getBytes();
    }
    catch (InvalidAlgorithmParameterException e)
    {
      output = "InvalidAlgorithmParameterException".getBytes();
    }
    catch (IllegalBlockSizeException e)
    {
      output = "IllegalBlockSizeException".getBytes();
      e.printStackTrace();
    }
    catch (BadPaddingException e)
    {
      output = "BadPaddingException".getBytes();
    }
    // The whole array is encoded on one line with no breaks; e.g. up to 15 plaintext bytes pad to
    // one 16-byte block, which becomes 24 Base64 characters, while 16 bytes pad to 32.
    return Base64.encodeToString(output, 0, output.length, Base64.NO_WRAP);
  }
}
