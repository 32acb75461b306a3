/*
 * Static helpers for patch verification: RSA decryption of a short payload with a Base64 X.509
 * public key, and an uppercase hex MD5 of a file's contents.
 */
package unnamed;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public final class CryptoUtils {
	/**
	 * Decodes the key, builds an RSA public key and decrypts content with the provider's default
	 * RSA transformation. Any failure, such as a bad key or bad padding, is printed and gives
	 * null.
	 */
	public static byte[] decryptWithPublicKey(byte[] content, String publicKey) {
		byte[] result = null;
		try {
			byte[] keyBytes = Base64.decode(publicKey, Base64.DEFAULT);
			X509EncodedKeySpec x509KeySpec = new X509EncodedKeySpec(keyBytes);
			KeyFactory keyFactory = KeyFactory.getInstance("RSA");
			PublicKey pk = keyFactory.generatePublic(x509KeySpec);
			Cipher cipher = Cipher.getInstance(keyFactory.getAlgorithm());
			cipher.init(Cipher.DECRYPT_MODE, pk);
			result = cipher.doFinal(content);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Streams the file through MD5 in 1024-byte chunks and returns 32 hex characters, or null if
	 * the file can't be opened or read.
	 */
	public static String fileMd5(File file) {
		String value = null;
		FileInputStream in = null;
		try {
			MessageDigest digester = MessageDigest.getInstance("MD5");
			in = new FileInputStream(file);
			byte[] byteArray = new byte[1024];
			int bytesCount = 0;
			while ((bytesCount = in.read(byteArray)) != -1) {
				digester.update(byteArray, 0, bytesCount);
			}
			byte[] bytes = digester.digest();
			value = toHexString(bytes);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return value;
	}

	private static String toHexString(byte[] md) {
		char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'A', 'B', 'C', 'D', 'E', 'F' };
		int j = md.length;
		char str[] = new char[j * 2];
		int k = 0;
		for (byte b : md) {
			// b >>> 4 widens the signed byte first, so the 0xf mask is needed. For byte 0xAB (-85)
			// this gives index 10, 'A', and b & 0xf gives 11, 'B'.
			str[k++] = hexDigits[b >>> 4 & 0xf];
			str[k++] = hexDigits[b & 0xf];
		}
		return new String(str);
	}
}
