/*
 * Keeps a key/value set in memory that is backed by a properties file on the device. The set is
 * loaded once on construction and written back whole only when commit is called. Reads and
 * setProperty change only the in-memory Properties, so changes are lost unless commit follows
 * them. Loading and storing both resolve the same path through getLocalFile, which prefers a
 * ntespush folder on mounted external storage and falls back to the app's internal files folder.
 */
package com.common.push.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.InvalidPropertiesFormatException;
import java.util.Properties;

public class FileProperties {
	/**
	 * In-memory copy of the file; every getter and setter works on it, and storeProperties writes
	 * all of it.
	 */
	Properties properties = new Properties();
	Context context = null;
	String fileName = null;

	public FileProperties(Context context, String fileName) {
		this.context = context;
		this.fileName = fileName;

		properties.clear();
		// A missing file leaves the set empty instead of failing construction; read errors are
		// printed and swallowed.
		loadProperties();
	}

	public boolean containsKey(String key) {
		return properties.containsKey(key);
	}

	public String getProperty(String key) {
		return properties.getProperty(key);
	}

	/**
	 * Returns the previous value for the key, or null if there was none; nothing reaches disk
	 * until commit.
	 */
	public Object setProperty(String key, String value) {
		return properties.setProperty(key, value);
	}

	public void commit() {
		storeProperties();
	}

	private File getLocalFile() {
		String localDir = Environment.getExternalStorageDirectory() + File.separator + "ntespush"
				+ File.separator;
		// If external storage is not mounted, the internal files folder is used instead. With no
		// context, the path becomes the bare fileName, which is resolved against the process
		// working directory.
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			if (context == null) {
				localDir = "";
			} else {
				localDir = context.getFilesDir().getPath() + File.separator + "ntespush"
						+ File.separator;
			}
		}

		return new File(localDir + fileName);
	}

	private void loadProperties() {
		File file = getLocalFile();
		if (file != null && file.exists()) {
			FileInputStream fis = null;
			try {
				fis = new FileInputStream(file);
				properties.load(fis);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (InvalidPropertiesFormatException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fis != null) {
					try {
						fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	private void storeProperties() {
		File file = getLocalFile();
		if (file != null) {
			FileOutputStream fos = null;
			try {
				File parent = file.getParentFile();
				if (parent != null) {
					parent.mkdirs();
				}
				// Opening the stream truncates the file, so the stored content mirrors the whole
				// in-memory set; the mkdirs call above creates the folder on first write.
				fos = new FileOutputStream(file);
				// With a null comment, Properties.store writes only its timestamp line before the
				// entries.
				properties.store(fos, null);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
