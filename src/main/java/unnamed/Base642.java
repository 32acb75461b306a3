/*
 * Converts bytes to standard Base64 text and back, using the 64-character table below plus '='
 * padding. encode packs each 3 input bytes into a 24-bit int and emits four 6-bit table
 * characters, then handles a 1- or 2-byte tail. decode collects output in a byte stream filled by
 * decodeInto, which reads 4-character groups through charToValue and uses padded to treat
 * characters past the end as '='. No state is shared beyond the constant table.
 */
package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Base64 工具类 */
public final class Base642
{
  /** 二进制转换为文本的过程依照每 6位一组，而文本的每 8位一组。 */
  private static final char[] ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789+/"
      .toCharArray();

  /** 根据 Base64 进行编码 */
  public static String encode(byte[] data)
  {
    int start = 0;
    /* The length of the input data */
    int len = data.length;
    /* Holds the base 64 Data */
    StringBuffer buf = new StringBuffer(data.length * 3 / 2);

    // The loop needs three bytes from i, so it runs while i <= len - 3. Input shorter than 3 gives
    // a negative end and skips the loop; afterwards len - i is 0, 1 or 2.
    int end = len - 3;
    int i = start;

    while (i <= end)
    {
      int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 0x0ff) << 8)
          | (((int) data[i + 2]) & 0x0ff);

      buf.append(ALPHABET[(d >> 18) & 0x3f]);
      buf.append(ALPHABET[(d >> 12) & 0x3f]);
      buf.append(ALPHABET[(d >> 6) & 0x3f]);
      buf.append(ALPHABET[d & 0x3f]);

      i += 3;
    }

    // Two bytes remain. For bytes 0x4D, 0x61, d is 0x4D6100, whose 6-bit groups 19, 22 and 4 give
    // "TWE", then one '='.
    if (i == start + len - 2)
    {
      int d = ((((int) data[i]) & 0x0ff) << 16) | ((((int) data[i + 1]) & 255) << 8);

      buf.append(ALPHABET[(d >> 18) & 0x3f]);
      buf.append(ALPHABET[(d >> 12) & 0x3f]);
      buf.append(ALPHABET[(d >> 6) & 0x3f]);
      buf.append("=");
      return buf.toString();
    }

    // One byte remains: its 8 bits fill the first two characters, and two '=' follow.
    if (i == start + len - 1)
    {
      int d = ((((int) data[i]) & 0x0ff) << 16);

      buf.append(ALPHABET[(d >> 18) & 0x3f]);
      buf.append(ALPHABET[(d >> 12) & 0x3f]);
      buf.append("==");
      return buf.toString();
    }

    // Length divisible by 3, including empty input, which yields "".
    return buf.toString();
  }

  /**
   * Decodes a BASE64 encoded string to an array of bytes.
   */
  public static byte[] decode(String data)
  {
    byte[] bytes;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    try
    {
      decodeInto(data, buf);
    }
    catch (IOException e)
    {
      // Only stream IOExceptions arrive here; the RuntimeException charToValue throws for a bad
      // character passes through decode unchanged.
      throw new RuntimeException();
    }

    // The bytes are copied out before closing, so a failed close only logs and still returns the
    // data.
    bytes = buf.toByteArray();

    try
    {
      buf.close();
    }
    catch (IOException e)
    {
      System.err.println("Error while decoding BASE64: " + e.toString());
    }
    return bytes;
  }

  /**
   * Decoding stops at the end of the string or at the first group with padding, so anything after
   * a padded group is ignored.
   */
  private static void decodeInto(String base64Data, OutputStream os) throws IOException
  {
    int i = 0;
    int len = base64Data.length();

    // Characters at or below ' ' are skipped only between groups, not inside a group of four.
    while (true)
    {
      // 跳过空白字符
      if (i < len && base64Data.charAt(i) <= ' ')
      {
        i++;
        continue;
      }

      if (i == len)
      {
        return;
      }

      // Reads four characters as one group; characters missing from a final group count as '='.
      int value = charToValue(base64Data.charAt(i)) << 18;
      value = value + (charToValue(padded(base64Data, i + 1)) << 12);
      value = value + (charToValue(padded(base64Data, i + 2)) << 6);
      value = value + (charToValue(padded(base64Data, i + 3)));

      // For "TWE=", value is 19<<18 + 22<<12 + 4<<6, giving 0x4D; 'E' is not '=', so 0x61 follows,
      // and '=' in the fourth place ends decoding.
      os.write((value >> 16) & 255);
      if (padded(base64Data, i + 2) == '=')
      {
        // 遇到补位字符结束
        return;
      }

      os.write((value >> 8) & 255);
      if (padded(base64Data, i + 3) == '=')
      {
        // 遇到补位字符结束
        return;
      }

      os.write(value & 255);

      i += 4;
    }
  }

  /**
   * Makes a short trailing group such as "TQ" act like "TQ==", so only one byte is written.
   */
  private static char padded(String s, int i)
  {
    return i < s.length() ? s.charAt(i) : '=';
  }

  /** 字符到数值的编码 */
  private static int charToValue(char ch)
  {
    int c = (int) ch;
    if (c >= 65 && c <= 90)
    {
      // Letter
      return c - 65;
    }
    else if (c >= 97 && c <= 122)
    {
      // letter.
      return (c - 97) + 26;
    }
    else if (c >= 48 && c <= 57)
    {
      // Number
      return (c - 48) + 26 + 26;
    }
    else
    {
      int retVal;
      switch (c)
      {
      // '=' maps to 0 so padded groups can still be summed; callers stop before writing the bytes
      // padding would produce.
      case 61:
        retVal = 0;
        break;
      case 43:
        retVal = 62;
        break;
      case 47:
        retVal = 63;
        break;
      default:
        // Any character outside the table, '=' and the whitespace skipped earlier ends decoding
        // with this exception.
        throw new RuntimeException("unexpected code: " + ch);
      }
      return retVal;
    }
  }
}
