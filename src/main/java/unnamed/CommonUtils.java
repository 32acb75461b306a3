/*
 * Stateless helpers for strings, files and device storage. md5 relies on isBlank to skip empty
 * input. Failures are swallowed rather than thrown: md5 returns null, gzipBase64 returns an empty
 * string, and readFile returns whatever it had read before the error.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.security.MessageDigest;
import java.util.zip.GZIPOutputStream;

@SuppressLint("SimpleDateFormat")
public final class CommonUtils {

	/**
	 * 判断字符串是否为空值
	 * 
	 * @param string
	 *            : 判断对象
	 * @return boolean：判断结果，true为空值；false为非空值
	 */
	public static boolean isBlank(final String string) {
		if (string == null) {
			return true;
		}

		final int length = string.length();
		if (length == 0) {
			return true;
		}

		// Uses Character.isWhitespace, so a string such as " \t\n" counts as blank.
		for (int i = 0; i < length; i++) {
			if (!Character.isWhitespace(string.charAt(i))) {
				return false;
			}
		}

		return true;
	}

	/**
	 * 使用 MD5 方式对一段字符串进行签名
	 * 
	 * @param origin
	 *            : 待签名的字符串
	 * @return String：签名后的16进制字符串，出错则返回null
	 */
	public static String md5(final String origin) {
		String digestHexStr = null;

		try {
			// Blank or whitespace-only input returns null instead of a digest.
			if (!isBlank(origin)) {
				MessageDigest digest = MessageDigest.getInstance("MD5");
				digest.update(origin.getBytes("UTF-8"));
				byte[] digestStr = digest.digest();

				StringBuilder builder = new StringBuilder();
				// An MD5 digest is always 16 bytes. With %02x, Formatter treats a negative Byte as
				// unsigned, so -1 becomes "ff" and 0x0f becomes "0f". The result is 32 lowercase
				// hex characters.
				for (int i = 0; i < 16; ++i) {
					builder.append(String.format("%02x", digestStr[i]));
				}
				digestHexStr = builder.toString();
			}
		} catch (Exception e) {

		}

		return digestHexStr;
	}

	/**
	 * 读取文件里的内容， 按照UTF-8编码的格式进行读取
	 * 
	 * @param fileName
	 *            : 待读取的文件名
	 * @return String：读取的字符串，文件不存在时为null
	 */
	public static String readFile(final String fileName) {
		// A missing file returns null. An existing file that fails partway returns the text read
		// so far, which may be "".
		if (!new File(fileName).exists()) {
			return null;
		}

		StringBuilder builder = new StringBuilder();

		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(fileName), "UTF-8"));
			char[] buffer = new char[1024];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
			reader.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return builder.toString();
	}

	/**
	 * 数据压缩：4字节小端长度前缀加GZIP数据，再进行URL安全的Base64编码
	 * 
	 * @param string
	 *            : 待压缩的字符串
	 * @return String：压缩后的Base64字符串，异常时为空字符串（不是null）
	 */
	public static String gzipBase64(String string) {
		try {
			// The prefix counts UTF-16 chars, not UTF-8 bytes. For "é" the prefix is 1 while the
			// compressed payload is 2 bytes.
			int len = string.length();

			// Little-endian order, so a length of 5 is written as the bytes 05 00 00 00.
			byte[] numString = ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putInt(len).array();

			ByteArrayOutputStream bos = new ByteArrayOutputStream(len);
			GZIPOutputStream gos = new GZIPOutputStream(bos);
			gos.write(string.getBytes("UTF-8"));
			// Closing the gzip stream writes the gzip trailer, which must happen before
			// bos.toByteArray() is read.
			gos.close();
			bos.close();

			byte[] dataBytes = new byte[4 + bos.toByteArray().length];
			System.arraycopy(numString, 0, dataBytes, 0, 4);
			System.arraycopy(bos.toByteArray(), 0, dataBytes, 4, bos.toByteArray().length);

			// URL_SAFE swaps '+' and '/' for '-' and '_'. Because neither NO_PADDING nor NO_WRAP
			// is given, '=' padding and line breaks stay in the output.
			return Base64.encodeToString(dataBytes, Base64.URL_SAFE);
		} catch (Exception e) {
			Log.i("ALP", e.getMessage());
			return "";
		}
	}

	/**
	 * 判断外置存储卡是否可用。返回 true即可用
	 * 
	 * @return boolean ：true可用，false不可用
	 */
	public static boolean isExternalStorageAvailable() {
		boolean isSdcardAvailable;
		String externalStorageState = Environment.getExternalStorageState();
		if (externalStorageState == null || externalStorageState.length() <= 0) {
			isSdcardAvailable = false;
		} else if (externalStorageState.equals(Environment.MEDIA_MOUNTED)
				|| externalStorageState.equals(Environment.MEDIA_MOUNTED_READ_ONLY)) {
			// Read-only media also counts as available, as long as a storage directory is
			// returned.
			if (null != Environment.getExternalStorageDirectory()) {
				isSdcardAvailable = true;
			} else {
				isSdcardAvailable = false;
			}
		} else {
			isSdcardAvailable = false;
		}

		return isSdcardAvailable;

	}

}
