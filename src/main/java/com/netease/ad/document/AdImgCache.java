/*
 * Manages an on-disk cache for ad images and for files of the apk type, under external storage
 * netease/adcache when an SD card is present, otherwise under the app's files directory. Files are
 * named by the string passed as url, with no extension for images and .apk for the apk type.
 * Opening an image refreshes its modification time, and eviction sorts the image folder by that
 * time and deletes a fifth of it once the tracked file count passes 100. saveFile checks
 * getFreeSpace against the data length before writing, evicting and returning false when it is
 * smaller.
 */
package com.netease.ad.document;

import android.os.Environment;

import com.netease.ad.AdManager;
import com.netease.ad.tool.AppLog;
import com.netease.ad.tool.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class AdImgCache {

	private static final String TAG = "AdImgCache";
	private static final int MAX_PIC_NUM = 100;

	public static final int TYPE_ITEM_PIC = 0;
	public static final int TYPE_APK = 2;

	public static final float DEL_ITEM_FACTOR = 0.2f;

	public static long getFreeSpace() {
		return 0;
	}

	/**
	 * Counted once when the class loads and recounted after each successful save; saveImage
	 * compares it with MAX_PIC_NUM.
	 */
	private static int iFileCount = Counts();

	private static int Counts() {
		String path = getDirPath(0);
		File file = new File(path);
		if (file.exists()) {
			File[] list = file.listFiles();
			return list.length;
		} else
			return 0;
	}

	/**
	 * Base is external storage /netease/adcache/ with an SD card, else the files directory
	 * /adcache/; type 0 appends ads, type 2 apk, and any other type gives an empty path. A missing
	 * directory is created on each call.
	 */
	public static String getDirPath(int type) {
		String path = "";
		if (DeviceInfo.hasSdCard()) {
			path = Environment.getExternalStorageDirectory()
					.getPath() + File.separator + "netease" + File.separator
					+ "adcache" + File.separator;
		} else {
			path = AdManager.getInstance().getContent().getFilesDir().getPath()
					+ File.separator + "adcache" + File.separator;
		}

		String dirPath = "";

		switch (type) {
		case TYPE_ITEM_PIC:
			dirPath = path + "ads";
			break;
		case TYPE_APK:
			dirPath = path + "apk";
		default:
			break;
		}
		File file = new File(dirPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		return dirPath;
	}

	public static long getFileSize(int type, String filename) {
		// Returns -1 when the file is missing, so callers can tell it apart from an empty file.
		String path = getDirPath(type) + File.separator + filename
				+ getExtensionName(type);
		File file = new File(path);
		if (!file.exists()) {
			return -1;
		}
		return file.length();
	}

	public static InputStream getLocalImage(String filename) {
		return getLocalImage(TYPE_ITEM_PIC, filename);
	}

	private static InputStream getLocalImage(int type, String filename) {
		FileInputStream fis = null;
		try {
			String path = getDirPath(type) + File.separator + filename
					+ getExtensionName(type);
			File file = new File(path);
			if (file.exists()) {
				// The stream is returned open for the caller to close; null means the file is
				// absent or could not be opened.
				fis = new FileInputStream(path);
				AppLog.debug(TAG, "load local file " + filename);
				// Touching the modification time marks the file as recently used, which is what
				// the eviction sort compares.
				updateFileTime(path);
			}
		} catch (IOException e1) {
		}
		return fis;
	}

	private static void updateFileTime(String path) {
		File file = new File(path);
		file.setLastModified(System.currentTimeMillis());
	}

	private static void removeLocal() {
		removeLocal(0);
	}

	private static void removeLocal(int type) {
		switch (type) {
		case TYPE_ITEM_PIC: {
			File folder = new File(getDirPath(TYPE_ITEM_PIC));
			File[] list = folder.listFiles();
			if (list != null) {
				Arrays.sort(list, new FileLastModifSort());
			}

			// delete the oldest fifth of the cached files
			int iDeleteCount = (int) (list.length * DEL_ITEM_FACTOR + 0.5);

			// iDeleteCount rounds to nearest: 101 files give 20.2 + 0.5, truncated to 20; 2 files
			// give 0.9, so none are deleted.
			for (int i = 0; i < iDeleteCount; i++) {
				list[i].delete();
			}
		}
		default:
			break;
		}
	}

	private static String getExtensionName(int type) {
		String extensions = "";
		switch (type) {
		case 0:
			break;
		case 2:
			extensions = ".apk";
			break;
		default:
			break;
		}
		return extensions;
	}

	public static boolean saveImage(byte[] data, String url) {
		// Eviction runs only once the count exceeds 100, i.e. at 101 files or more, and before the
		// new file is written.
		if (iFileCount > MAX_PIC_NUM) {
			removeLocal(TYPE_ITEM_PIC);
		}
		return saveFile(data, TYPE_ITEM_PIC, url);
	}

	private static boolean saveFile(byte[] data, int type, String url) {
		// If the free-space figure is below the data size nothing is written: part of the cache is
		// evicted and false returned.
		if (getFreeSpace() < data.length) {
			removeLocal();
			return false;
		}
		String path = getDirPath(type);
		String extensionName = getExtensionName(type);
		if (extensionName == null)
			return false;

		// The url argument is used as the file name as given, so the same url always maps to the
		// same file.
		String fileName = path + File.separator + url + extensionName;
		File file = new File(fileName);

		try {
			// createNewFile just returns false for an existing file; the stream below then
			// overwrites it.
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return false;
		}

		try {
			fos.write(data);
			fos.flush();
			fos.close();
		} catch (IOException e) {
			e.printStackTrace();
			// A failed write deletes the partial file so a truncated image is not read later.
			file.delete();
			return false;
		} finally {
			// This close also runs after the successful close above, where closing again has no
			// effect.
			try {
				fos.close();
			} catch (IOException e) {
			}
		}
		iFileCount = Counts();
		return true;
	}
}
