/*
 * Wraps javax.crypto for symmetric encryption in ECB mode with PKCS5 padding. Base64 string
 * variants go through Base642 and use the built-in default key. genCroptyKey derives a 24-byte
 * session key by mixing a given key with a repeated string. The byte-level encrypt and decrypt
 * methods return null rather than throwing on null input or cipher failure.
 */
package com.netease.movie.util;

import unnamed.Base642;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

/**
 * 常用加密算法组件类
 */
public class Security {

	private static byte[] defaultKey = new byte[] { 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00 };

	/**
	 * 数据加密
	 * 
	 * @param plainText
	 *            明文
	 * @param secretKey
	 *            密钥
	 * @param transformation
	 *            算法（例如： DES）
	 * @return 密文
	 */
	public static byte[] encrypt(byte[] plainText, byte[] secretKey, String transformation) {
		byte[] cipherText = null;
		if (plainText != null && secretKey != null) {
			try {
				// 生成密钥
				SecretKey key = new SecretKeySpec(secretKey, transformation);
				// transformation names both the key algorithm and the cipher. decrypt is fixed to
				// DES, so only DES output round-trips through it.
				Cipher cipher = Cipher.getInstance(transformation + "/ECB/PKCS5Padding");
				cipher.init(Cipher.ENCRYPT_MODE, key);
				// 加密数据
				cipherText = cipher.doFinal(plainText);
			} catch (Exception e) {

			}
		}
		return cipherText;
	}

	/**
	 * 数据加密
	 */
	public static byte[] encrypt(byte[] plainText) {
		return Security.encrypt(plainText, Security.defaultKey, "DES");
	}

	/**
	 * 数据加密
	 */
	public static String encrypt(String strText) {
		String encrypt = null;
		if (strText != null) {
			try {
				// getBytes here and new String in decrypt both use the platform default charset,
				// so the round trip relies on the same default on both sides.
				byte[] cipherText = Security.encrypt(strText.getBytes());
				encrypt = Base642.encode(cipherText);
			} catch (Exception e) {

			}
		}
		return encrypt;
	}

	/**
	 * 数据解密
	 */
	public static String decrypt(String strText) {
		String decrypt = null;
		if (strText != null) {
			try {
				byte[] plainText = Security.decrypt(Base642.decode(strText));
				if (plainText != null) {
					decrypt = new String(plainText);
				}
			} catch (Exception e) {

			}
		}
		return decrypt;
	}

	/**
	 * 数据解密
	 */
	public static byte[] decrypt(byte[] cipherText) {
		return decrypt(cipherText, Security.defaultKey);
	}

	/**
	 * 数据解密
	 * 
	 * @param cipherText
	 *            密文
	 * @param secretKey
	 *            密钥
	 * @return 明文
	 */
	public static byte[] decrypt(byte[] cipherText, byte[] secretKey) {
		byte[] plainText = null;
		if (cipherText != null && secretKey != null) {
			try {
				// 生成密钥
				SecretKey key = new SecretKeySpec(secretKey, "DES");
				// 生成 DES 算法对象
				Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
				// 运用密钥初始化 Cipher 对象
				cipher.init(Cipher.DECRYPT_MODE, key);
				// 解密数据
				plainText = cipher.doFinal(cipherText);
			} catch (Exception e) {

			}
		}
		return plainText;
	}

	/**
	 * 产生临时通讯密钥
	 */
	public static byte[] genCroptyKey(byte[] encodedKeyA, String randomStrB) {
		byte[] result = null;
		if (encodedKeyA != null) {

			byte[] A = encodedKeyA;
			byte[] B = new byte[24];
			byte[] C = randomStrB.getBytes();
			// 设A,C两个数组的长度为a，c
			int alen = A.length;
			int clen = C.length;
			// encodedKeyA must be exactly 24 bytes and the string 8 to 20 bytes; otherwise the
			// method returns null.
			if (alen != 24 || (clen < 8 || clen > 20)) {
				return null;
			}

			// C数组不足a个字节时，按c的长度重复填充到B中
			int demension = alen - clen;
			int i = 0;
			for (i = 0; i < C.length; i++) {
				B[i] = C[i];
			}
			// 将C[0]~C[c-1]依次拷贝至B[c]~B[2c-1]等后续位置
			int piont = 1;
			// Example with clen 10: demension 14 copies C into B[10..19] and drops to 4. The else
			// branch then copies C[0..3] into B[20..23], and subtracting clen ends the loop at -6.
			while (demension > 0) {
				if (demension > clen) {
					for (i = 0; i < clen; i++) {
						B[piont * clen + i] = C[i];
					}
					piont++;
					demension -= clen;
				} else {
					for (i = 0; i < demension; i++) {
						B[piont * clen + i] = C[i];
					}
					demension -= clen;
				}
			}
			result = new byte[alen];
			// A、B数组按位置依次做与、或、异或运算得到结果
			for (i = 0; i < alen; i++) {
				// Positions cycle AND, OR, XOR: i=0 uses &, i=1 uses |, i=2 uses ^, and the
				// pattern repeats.
				switch ((i + 1) % 3) {
				case 0:
					result[i] = (byte) (A[i] ^ B[i]);
					break;
				case 1:
					result[i] = (byte) (A[i] & B[i]);
					break;
				case 2:
					result[i] = (byte) (A[i] | B[i]);
					break;
				default:
					break;
				}
			}
		}
		return result;
	}
}
