/*
 * Keeps a flat file cache in one folder on external storage, each file named by the caller (the
 * image loaders use a URL's MD5). Image writers return SUCCESS or a negative ERR_ code and never
 * replace an existing file. saveString does overwrite, and can encrypt and Base642-encode text that
 * readLocalStr decodes. loadImage refreshes a file's modification time on every hit, and
 * deleteExpiredCache removes files older than MAX_CACHE_INTERVAL, so entries expire by last use.
 * Every file path is the plain concatenation of path and name.
 */
package com.common.image_loader;

import android.graphics.Bitmap;
import android.os.Environment;

import unnamed.Base642;
import com.common.util.DeviceInfo;
import unnamed.FileSizeFormatter;
import com.common.util.Tools;
import com.netease.movie.util.Security;
import com.squareup.picasso.PicassoTool;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Comparator;

public class LocalImageManager {
	public static final int ERR_SD_INVALID = -1;
	public static final int ERR_NO_SPACE = -2;
	public static final int ERR_FILE_EXISTS = -3;
	public static final int ERR_CREATE_FILE = -4;
	public static final int ERR_IO = -5;
	public static final int SUCCESS = 0;

	/**
	 * Ends with a separator so that path + name lands inside the folder.
	 */
	public static String dbPath = Environment.getExternalStorageDirectory()
			+ File.separator + "NTESMovie" + File.separator;

	/** 最大缓存时间 */
	public static final long MAX_CACHE_INTERVAL = 900000000L;

	/**
	 * Starts equal to dbPath. clean and the read and write methods use path, while getCacheSize
	 * and deleteExpiredCache use dbPath, so reassigning one makes them point at different folders.
	 */
	public static String path = dbPath;

	// 创建缓存目录.
	static {
		// Runs once when the class loads. mkdirs creates the folder, and createNewFile then
		// returns false for the existing directory; any IOException is ignored.
		File file = new File(path);
		if (!file.exists()) {
			file.mkdirs();
			try {
				file.createNewFile();
			} catch (IOException e) {
			}
		}
	}

	/**
	 * 清空本地缓存(同步).
	 */
	public static void clean() {
		// Deletes only direct children. A non-empty subdirectory fails to delete and stays.
		File file = new File(path);
		if (file.exists() && file.isDirectory()) {
			File temp[] = file.listFiles();
			if (temp != null) { // 读取目录出错时为null.
				for (int i = 0; i < temp.length; i++) {
					temp[i].delete();
				}
			}
		}
	}

	public static String getCacheSize() {
		String cacheSize = "";
		try {
			// Any failure yields an empty string instead of an error.
			cacheSize = FileSizeFormatter.formatPathSize(dbPath);
		} catch (Exception e) {

		}
		return cacheSize;
	}

	/**
	 * 保存位图到指定路径.
	 * 
	 * @param name
	 *            存放到文件的文件名.
	 * @param bitmap
	 *            位图对象.
	 * @return < 0 表示出错.
	 */
	public static int saveBmp(Bitmap bitmap, String name) {
		int result = ERR_IO;
		// Returns ERR_IO for a null bitmap, for a missing SD card and when writing throws.
		if (bitmap != null && DeviceInfo.hasSdCard()) {
			try {
				File file = new File(path + name);
				if (file.exists()) {
					return ERR_FILE_EXISTS;
				} else if (!file.createNewFile()) {
					return ERR_CREATE_FILE;
				} else {
					FileOutputStream out = new FileOutputStream(file);
					boolean done = false;
					try {
						// PNG is lossless, so the encoder ignores the quality value of 100.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						out.flush();
						out.close();
						done = true;
					} finally {
						if (!done) {
							closeQuietly(out);
							file.delete();
						}
					}
					return SUCCESS;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static int saveString(String string, String name, boolean secure) {
		int result = ERR_IO;
		if (!Tools.isEmpty(string) && DeviceInfo.hasSdCard()) {
			try {
				File file = new File(path + name);
				if (file.exists()) {
					// Unlike the image writers, this replaces an existing file, so stored text can
					// be updated in place.
					file.delete();
				}
				if (!file.createNewFile()) {
					return ERR_CREATE_FILE;
				} else {

					byte[] data;
					if (secure) {
						// Secure mode stores the Base642 text of the encrypted bytes. Both writing
						// and reading use the platform default charset.
						byte[] raw = Security.encrypt(string.getBytes());
						String result_data = Base642.encode(raw);
						data = result_data.getBytes();
					} else {
						data = string.getBytes();
					}
					writeOrDelete(file, data);
					return SUCCESS;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return result;
	}

	public static String readLocalStr(String name) {
		String content = "";
		File file = new File(path + name);
		if (file.exists()) {
			FileInputStream inputStream = null;
			try {
				inputStream = new FileInputStream(file);
				ByteArrayOutputStream bout = new ByteArrayOutputStream();
				byte data[] = new byte[1024];
				int len;
				while ((len = inputStream.read(data)) != -1) {
					bout.write(data, 0, len);
				}
				content = new String(bout.toByteArray());
				// Every non-empty file is decoded and decrypted. If that throws, the general catch
				// logs it and the raw text is returned.
				if (!Tools.isEmpty(content)) {
					content = new String(Security.decrypt(Base642
							.decode(content)));
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return content;
			} catch (IOException e) {
				e.printStackTrace();
				return content;
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (Exception e) {
					}
				}
			}
		}
		return content;
	}

	/**
	 * 保存图片到指定路径.
	 * 
	 * @param name
	 *            存放到文件的文件名.
	 * @param ins
	 *            输入流对象.
	 * @return < 0 表示出错.
	 */
	public static int saveImage(String name, InputStream ins) {
		int result = ERR_IO;
		if (DeviceInfo.hasSdCard()) {
			try {
				// available() counts only the bytes readable without blocking, so for a network
				// stream this check is an estimate.
				if (DeviceInfo.freeSpaceOnSd() < ins.available()) {
					return ERR_NO_SPACE;
				}
				File file = new File(path + name);
				if (file.exists()) {
					return ERR_FILE_EXISTS;
				} else if (!file.createNewFile()) {
					return ERR_CREATE_FILE;
				} else {
					FileOutputStream out = new FileOutputStream(file);
					byte[] byte_data = new byte[512];
					int len;
					try {
						while ((len = ins.read(byte_data)) != -1) {
							out.write(byte_data, 0, len);
						}
					} catch (Exception e) {
						// A read error stops copying; the partial file is closed and removed, and
						// ERR_IO is returned.
						e.printStackTrace();
						closeQuietly(out);
						file.delete();
						return ERR_IO;
					}

					out.flush();
					out.close();
					return SUCCESS;
				}
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Runs on every path after the SD check, including the early error returns.
					ins.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			return ERR_SD_INVALID;
		}
		return result;
	}

	/**
	 * 保存图片到指定路径.
	 * 
	 * @param name
	 *            存放到文件的文件名.
	 * @param data
	 *            原始数据块.
	 * @return < 0 表示出错.
	 */
	public static int saveImage(String name, byte[] data) {
		int result = ERR_IO;
		try {
			// A missing card gives ERR_SD_INVALID here, and this overload checks no free space.
			if (!DeviceInfo.hasSdCard()) {
				return ERR_SD_INVALID;
			}
			File file = new File(path + name);
			if (file.exists()) {
				return ERR_FILE_EXISTS;
			} else if (!file.createNewFile()) {
				return ERR_CREATE_FILE;
			} else {
				writeOrDelete(file, data);
				return SUCCESS;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * 从本地读取位图.
	 * 
	 * @param name
	 * @return 位图.
	 */
	public static Bitmap loadImage(final String name) {
		// A decoded hit refreshes the modification time, which delays expiry. A null decode or any
		// exception, including a missing file, deletes the entry. An OutOfMemoryError keeps the
		// file and returns null.
		String filepath = path + name;
		Bitmap bitmap = null;
		try {

			FileInputStream fis = new FileInputStream(new File(filepath));
			try {
				bitmap = PicassoTool.decodeStream(fis);
			} finally {
				closeQuietly(fis);
			}
			if (bitmap != null) {
				updateFileTime(filepath);
			} else {
				delImage(name);
			}
		} catch (Exception e) {
			delImage(name);	
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
		return bitmap;
	}

	/**
	 * 获取文件大小.
	 * 
	 * @param name
	 *            文件名.
	 * @return -1表示文件不存在.
	 */
	public static long getFileSize(String name) {
		// Returns -1 for a missing file, so an empty file (0) is told apart from an absent one.
		File file = new File(path + name);
		if (!file.exists()) {
			return -1;
		}
		return file.length();
	}

	/**
	 * 删除文件.
	 * 
	 * @param name
	 * @return 是否删除成功.
	 */
	public static boolean delImage(String name) {
		// Returns false both when the file is absent and when the deletion fails.
		boolean r = false;
		try {
			File file = new File(path + name);
			if (file.exists())
				r = file.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return r;
	}

	/**
	 * 更新上修改时间.
	 * 
	 * @param path
	 *            文件路径.
	 */
	public static void updateFileTime(String path) {
		try {
			File file = new File(path);
			long newModifiedTime = System.currentTimeMillis();
			// The result of setLastModified is ignored, so if it fails the file keeps its old age
			// for expiry.
			file.setLastModified(newModifiedTime);
		} catch (Exception e) {
		}
	}

	public static void deleteExpiredCache() {
		// Runs on a new thread and returns at once, so the caller gets no completion signal.
		new Thread(new Runnable() {

			@Override
			public void run() {
				File cacheDir = new File(dbPath);
				File[] cacheFiles = cacheDir.listFiles();
				if (cacheFiles != null) {
					for (int i = 0; i < cacheFiles.length; i++) {
						File f = cacheFiles[i];
						long curTime = System.currentTimeMillis();
						// 900,000,000 ms is about 10.4 days since the last write or loadImage hit.
						if ((curTime - f.lastModified()) > MAX_CACHE_INTERVAL) {
							f.delete();
						}
					}
				}
			}
		}).start();
	}

	/**
	 * Writes data to the file; a failed write closes the stream and removes the partial file.
	 */
	private static void writeOrDelete(File file, byte[] data) throws IOException {
		FileOutputStream out = new FileOutputStream(file);
		boolean done = false;
		try {
			out.write(data);
			out.close();
			done = true;
		} finally {
			if (!done) {
				closeQuietly(out);
				file.delete();
			}
		}
	}

	private static void closeQuietly(Closeable c) {
		try {
			c.close();
		} catch (IOException e) {
		}
	}

	/**
	 * Orders files oldest first by modification time; equal times compare as 0.
	 */
	private static class FileLastModifSort implements Comparator<File> {
		public int compare(File arg0, File arg1) {
			if (arg0.lastModified() > arg1.lastModified()) {
				return 1;
			} else if (arg0.lastModified() == arg1.lastModified()) {
				return 0;
			} else {
				return -1;
			}
		}
	}
}
