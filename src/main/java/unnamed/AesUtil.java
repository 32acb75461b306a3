/*
 * Encrypts and decrypts strings with AES in CBC mode with PKCS5 padding, and carries the
 * ciphertext as uppercase hex text. Both encrypt and decrypt pass the given key string through
 * deriveKey, which seeds a SHA1PRNG generator with the key bytes and draws a 128-bit AES key from
 * it. Both directions derive the key and the IV in the same way. extractKey builds a key string
 * from the private keySource field. Any failure prints a stack trace and returns null.
 */
package unnamed;

import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesUtil {

	private static String keySource = new String("idnjfhncnsfuobcnt847y929o449u474w7j3h22aoddc98euk#%&&)*&^%#");

	/**
	 * 取 keySource 中每隔 4 个字符的字符组成 key
	 */
	public static String extractKey() {
		String key = new String();

		// Steps i by 4 from 0, so it takes the characters at 0, 4, 8 and so on. The bound length -
		// 1 drops the last character when its index is a multiple of 4. For example, a 9-character
		// source gives indices 0 and 4, because 8 < 8 is false.
		for(int i = 0;i < keySource.length() - 1;i = i + 4) {
			key = key + keySource.charAt(i);
		}

		return key;
	}

	/**
	 * 加密
	 */
	public static String encrypt(String key, String clear) {
		byte[] encrypted = null;
		try {
			// getBytes() here and new String in decrypt both use the platform default charset, so
			// a round trip relies on the same charset at both ends.
			byte[] raw = deriveKey(key.getBytes());
			byte[] clearText = clear.getBytes();

			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

			// The IV is a zero-filled array of getBlockSize() bytes, which is 16 for AES, and
			// decrypt builds the same IV.
			cipher.init(Cipher.ENCRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));
			encrypted = cipher.doFinal(clearText);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}

		return toHex(encrypted);
	}

	/**
	 * 解密
	 */
	public static String decrypt(String key, String cipherText) {
		try {
			byte[] raw = deriveKey(key.getBytes());
			// Reads the hex back two characters at a time. An odd-length string loses its last
			// character. A non-hex pair throws NumberFormatException, which the catch turns into
			// null. For example, "FF" gives 255, and the byte cast makes it -1.
			byte[] encrytpedText = new byte[cipherText.length() / 2];

			for (int i = 0; i < encrytpedText.length; i++) {
				encrytpedText[i] = (byte) Integer.valueOf(cipherText.substring(i * 2, (i * 2 + 2)), 16).intValue();
			}

			SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, skeySpec, new IvParameterSpec(new byte[cipher.getBlockSize()]));

			byte[] decrypted = cipher.doFinal(encrytpedText);

			return new String(decrypted);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * 衍生key
	 */
	private static byte[] deriveKey(byte[] seed) throws NoSuchAlgorithmException, NoSuchProviderException {
		KeyGenerator kgen = KeyGenerator.getInstance("AES");
		// Requests SHA1PRNG from a provider named "Crypto". If that provider is absent,
		// NoSuchProviderException goes up to the caller's catch, which returns null.
		SecureRandom sr = SecureRandom.getInstance("SHA1PRNG", "Crypto");
		sr.setSeed(seed);
		kgen.init(128, sr);

		SecretKey skey = kgen.generateKey();

		return skey.getEncoded();
	}

	private static String toHex(byte[] buf) {
		if (buf != null) {
			StringBuffer result = new StringBuffer(2 * buf.length);
			for (int i = 0; i < buf.length; i++) {
				appendHex(result, buf[i]);
			}
			return result.toString();
		} else {
			// encrypt only reaches toHex after doFinal succeeded, so in practice the null branch
			// is not taken from there.
			return "";
		}
	}

	private final static String HEX = "0123456789ABCDEF";

	private static void appendHex(StringBuffer sb, byte b) {
		// Writes the high nibble first. The >> 4 sign-extends a negative byte, and & 0x0f strips
		// that extension. For example, b = -1 gives 15 and 15, which is "FF".
		sb.append(HEX.charAt((b >> 4) & 0x0f)).append(HEX.charAt(b & 0x0f));
	}
}
