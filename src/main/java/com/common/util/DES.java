package com.common.util;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 三重DES(加密-解密-加密)，三个8字节的DES密钥
 */
public class DES {

	private static final byte[] NTES_KEY = new byte[24];

	/**
	 * 24字节的基础密钥
	 */
	public static byte[] getNTESKey() {
		return NTES_KEY.clone();
	}

	public byte[] TripleDesEncrypt(byte[] key1, byte[] key2, byte[] key3, byte[] data) {
		byte[] key = new byte[24];
		System.arraycopy(key1, 0, key, 0, 8);
		System.arraycopy(key2, 0, key, 8, 8);
		System.arraycopy(key3, 0, key, 16, 8);
		try {
			Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "DESede"));
			return cipher.doFinal(data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
