/*
 * Wraps javax.crypto for symmetric encryption in ECB mode with PKCS5 padding, plus a string layer
 * that Base642-encodes the cipher bytes. The one-argument byte overloads use the class-wide
 * defaultKey with DES. The string versions convert through the platform default charset and
 * delegate to those overloads. Every encrypt and decrypt method returns null instead of throwing
 * when input is null or the cipher fails. genCroptyKey separately derives a 24-byte key by mixing
 * a 24-byte input with a repeated password.
 */
package com.common.push.util;

import unnamed.Base642;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class Security {
	/**
	 * Shared by encrypt(byte[]) and decrypt(byte[]), so output from one can be read back by the
	 * other.
	 */
	private static byte[] defaultKey = { 0, 0, 0, 0, 0, 0, 0, 0 };

	/**
	 * 对字节信息进行DES加密
	 * 
	 * @param info
	 *            字节信息
	 * @return 加密后的字节信息
	 */
	public static byte[] encrypt(byte[] info) {
		return encrypt(info, defaultKey, "DES");
	}

	/**
	 * 对字节信息进行加密
	 * 
	 * @param info
	 *            字节信息
	 * @param keyBytes
	 *            密钥的字节形式
	 * @param symmetricAlgorithm
	 *            密钥的类型，如"DES"
	 * @return 加密后的字节信息
	 */
	public static byte[] encrypt(byte[] info, byte[] keyBytes, String symmetricAlgorithm) {
		byte ret[] = null;
		if (info != null && keyBytes != null) {
			try {
				SecretKeySpec key = new SecretKeySpec(keyBytes, symmetricAlgorithm);
				// The algorithm name is joined with ECB/PKCS5Padding, so the algorithm passed must
				// accept that mode. The key length must also suit it; otherwise init throws and
				// the method returns null.
				Cipher cipher = Cipher.getInstance(symmetricAlgorithm + "/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				ret = cipher.doFinal(info);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 * 对字符信息进行DES加密
	 * 
	 * @param info
	 *            字符信息
	 * @return 加密后的字符信息
	 */
	public static String encrypt(String info) {
		String ret = null;
		if (info != null) {
			try {
				// getBytes uses the platform default charset, and decrypt(String) rebuilds text
				// with the same default, so both ends must share it.
				byte[] cipherBytes = encrypt(info.getBytes());
				ret = Base642.encode(cipherBytes);
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 * 对字符信息进行DES解密
	 * 
	 * @param info
	 *            字符信息
	 * @return 解密后的字符信息
	 */
	public static String decrypt(String info) {
		String ret = null;
		if (info != null) {
			try {
				// If decoding or decryption fails, decrypt(byte[]) returns null; new String(null)
				// then throws, and the catch turns that into a null result.
				ret = new String(decrypt(Base642.decode(info)));
			} catch (Exception e) {

			}
		}
		return ret;
	}

	/**
	 * 对字节信息进行DES解密
	 * 
	 * @param info
	 *            字节信息
	 * @return 解密后的字节信息
	 */
	public static byte[] decrypt(byte[] info) {
		return decrypt(info, defaultKey);
	}

	/**
	 * 对字节信息进行DES解密
	 * 
	 * @param info
	 *            字节信息
	 * @param keyBytes
	 *            密钥的字节形式
	 * @return 解密后的字节信息
	 */
	public static byte[] decrypt(byte[] info, byte[] keyBytes) {
		byte ret[] = null;
		if (info != null && keyBytes != null) {
			try {

				SecretKeySpec key = new SecretKeySpec(keyBytes, "DES");// 生成密钥算法
				// Fixed to DES, whichever algorithm the data was encrypted with.
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");// 获得密码
				cipher.init(Cipher.DECRYPT_MODE, key);// 以解密模式初始化
				ret = cipher.doFinal(info);

			} catch (Exception e) {
			}
		}
		return ret;
	}

	/**
	 * 生成加密/解密密钥
	 * 
	 * @param info
	 *            24字节的字节信息
	 * @param key
	 *            8到20字节的字符信息
	 * @return 加密/解密密钥字节串形式
	 */
	public static byte[] genCroptyKey(byte[] info, String key) {
		byte ret[] = null;
		if (info != null) {
			byte[] realKey = new byte[24];
			// key must be non-null whenever info is non-null, because getBytes runs before the
			// length checks; it uses the platform default charset.
			byte[] keys = key.getBytes();
			int infoLength = info.length;
			int keyLength = keys.length;
			// Only a 24-byte info with an 8 to 20 byte key goes on; anything else returns null.
			if (infoLength != 24 || (keyLength < 8 || keyLength > 20)) {
				return ret;
			}
			int gapLength = infoLength - keyLength;
			for (int i = 0; i < keys.length; i++) {
				realKey[i] = keys[i];
			}
			int j = 1;
			// Repeats the key bytes until all 24 slots are filled. For a 10-byte key, the gap of
			// 14 is greater than 10, so slots 10-19 get a full copy; the remaining gap of 4 then
			// copies keys[0..3] into slots 20-23. For an 8-byte key, slots 8-15 and then 16-23 get
			// full copies.
			while (gapLength > 0) {
				if (gapLength > keyLength) {
					for (int i = 0; i < keyLength; i++) {
						realKey[j * keyLength + i] = keys[i];
					}
					j++;
				} else {
					for (int i = 0; i < gapLength; i++) {
						realKey[j * keyLength + i] = keys[i];
					}
				}
				gapLength -= keyLength;
			}
			ret = new byte[24];
			for (int i = 0; i < infoLength; i++) {
				// Mixes each info byte with the key byte at the same index, chosen by position:
				// index 0 uses AND because (0+1)%3 is 1, index 1 uses OR, and index 2 uses XOR.
				// The pattern repeats every three bytes.
				switch ((i + 1) % 3) {
				case 0:
					ret[i] = (byte) (info[i] ^ realKey[i]);
					break;
				case 1:
					ret[i] = (byte) (info[i] & realKey[i]);
					break;
				case 2:
					ret[i] = (byte) (info[i] | realKey[i]);
					break;
				}
			}
		}
		return ret;
	}
}
