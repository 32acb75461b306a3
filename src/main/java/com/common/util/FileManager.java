package com.common.util;

import com.netease.movie.context.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 读写文本文件及assets中的文件
 */
public class FileManager {

	/**
	 * 读取文件内容(utf-8)，文件不存在或读取失败时返回null
	 */
	public static String readFile(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readStream(in);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		return null;
	}

	/**
	 * 写入文件，目录不存在时创建
	 */
	public static boolean writeFile(String content, String path, String encoding) {
		if (content == null || path == null) {
			return false;
		}
		OutputStream out = null;
		try {
			File file = new File(path);
			File dir = file.getParentFile();
			if (dir != null && !dir.exists()) {
				dir.mkdirs();
			}
			out = new FileOutputStream(file);
			out.write(content.getBytes(encoding));
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			close(out);
		}
		return false;
	}

	/**
	 * 读取assets下的文件，失败时返回null
	 */
	public static String readAsset(String name) {
		InputStream in = null;
		try {
			in = AppContext.getInstance().getContext().getAssets().open(name);
			return readStream(in);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(in);
		}
		return null;
	}

	public static String ReadFromAssetfile(String name) {
		return readAsset(name);
	}

	private static String readStream(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int len;
		while ((len = in.read(buffer)) != -1) {
			out.write(buffer, 0, len);
		}
		return new String(out.toByteArray(), "utf-8");
	}

	private static void close(java.io.Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
			}
		}
	}
}
