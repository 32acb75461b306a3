/*
 * Converts byte arrays to and from uppercase hexadecimal text, and encrypts or decrypts bytes with
 * AES under a raw key. The cipher is requested as plain "AES", so mode and padding are the
 * provider's defaults, which for the standard JDK provider are ECB with PKCS5 padding. Each call
 * builds its own Cipher, so the methods share no state.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class AesEcbUtil
{
    /**
     *  Convert a byte array to HEX string
     *  
     */
    public static String bytesToHex(byte[] buf) {
        if (buf != null) {
            int len = buf.length;
            StringBuffer hex = new StringBuffer(len * 2);
            for (int i = 0; i < len; i++) {
                byte ch = buf[i];
                // Each byte becomes two digits, high nibble first; the & 0x0F undoes sign
                // extension, so byte -1 gives 15 and 15, which is "FF".
                hex.append("0123456789ABCDEF".charAt((ch >> 4) & 0x0F)).append("0123456789ABCDEF".charAt(ch & 0x0F));
            }
            return hex.toString();
        } else {
            return "";
        }
    }

    /**
     *  Coverts HEX string to byte[]
     *  
     */
    public static byte[] hexToBytes(String hex) {
        
        // Two characters make one byte and an odd last character is ignored; "FF" parses to 255,
        // byteValue wraps it to -1, and a non-hex pair throws NumberFormatException.
        int len = hex.length() / 2;
        byte[] bytes = new byte[len];
        for (int i = 0; i < len; i++) {
            bytes[i] = Integer.valueOf(hex.substring(2 * i, 2 * i + 2), 16).byteValue();
        }
        return bytes;
    }

    /**
     *  AES encrypt
     *  
     */
    public static byte[] encrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.ENCRYPT_MODE, sks);
        return c.doFinal(data);
    }

    /**
     *  AES decrypt
     *  
     */
    public static byte[] decrypt(byte[] key, byte[] data) throws InvalidKeyException, NoSuchAlgorithmException,
            BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {

        SecretKeySpec sks = new SecretKeySpec(key, "AES");
        Cipher c = Cipher.getInstance("AES");
        c.init(Cipher.DECRYPT_MODE, sks);
        return c.doFinal(data);
    }
}
