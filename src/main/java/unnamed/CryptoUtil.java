/*
 * Static helpers that decrypt a byte array with an AES key and turn a hex string into the bytes it
 * spells.
 */
package unnamed;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

public final class CryptoUtil {
    public static byte[] decryptAes(byte[] decryptKey, byte[] data)
            throws InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException {
        SecretKeySpec key = new SecretKeySpec(decryptKey, "AES");
        // Only the algorithm name is given, so mode and padding are the provider's AES defaults; a
        // key length AES rejects throws InvalidKeyException at init.
        Cipher cipher = Cipher.getInstance(key.getAlgorithm());
        cipher.init(Cipher.DECRYPT_MODE, key);
        return cipher.doFinal(data);
    }

    public static byte[] hexToBytes(String str) {
        byte[] bytes = new byte[str.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Two characters per byte, so an odd trailing character is dropped; for example "0aff"
            // gives {10, -1}, since byteValue keeps the low 8 bits of 255.
            String hexByte = str.substring(2 * i, 2 * i + 2);
            Integer value = Integer.valueOf(hexByte, 16);
            bytes[i] = value.byteValue();
        }
        return bytes;
    }
}
