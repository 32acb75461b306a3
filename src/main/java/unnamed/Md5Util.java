/*
 * Computes an MD5 digest and renders it as lowercase hex, two characters per byte, returning null
 * if the digest fails.
 */
package unnamed;

import java.security.MessageDigest;

public final class Md5Util
{
  public static final char[] HEX_DIGITS = { '0', '1', '2', '3', '4', 
    '5', '6', '7', '8', '9', 
    'a', 'b', 'c', 'd', 'e', 
    'f' };

  public static String md5Hex(byte[] data)
  {
    String out = null;
    try {
      MessageDigest digest = MessageDigest.getInstance("MD5");
      digest.update(data);
      byte[] d = digest.digest();
      StringBuilder hex = new StringBuilder(d.length * 2);
      for (byte b : d) {
        // The high nibble comes first, then the low one, so byte 0xA7 yields 'a' then '7'. Masking
        // before the shift keeps negative bytes within 0..15.
        hex.append(HEX_DIGITS[((b & 0xF0) >>> 4)]);
        hex.append(HEX_DIGITS[(b & 0xF)]);
      }
      out=hex.toString();
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    
    return out;
  }
}
