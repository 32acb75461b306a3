/*
 * Works out device and environment facts: a lasting device ID, a carrier label, Wi-Fi versus
 * mobile state, the preferred APN and whether it is a WAP proxy connection, external storage state
 * and space, and build fields. getDeviceId tries sources in a fixed order: static cache, stored
 * preference, telephony ID, Wi-Fi MAC, and finally a random token kept in a file. It writes the
 * result back to preferences. isWapApn builds on isWifiConnected and getApn. getAppPath prefers
 * getSDPath when choosing where the token file lives.
 */
package com.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.telephony.TelephonyManager;

import com.common.net.APN;
import com.common.push.net.Server;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.Random;

public class DeviceInfo {

	/**
	 * Network type is WIFI
	 */
	public static final int NETWORK_TYPE_WIFI = 0;

	/**
	 * Network type is MOBILE
	 */
	public static final int NETWORK_TYPE_MOBILE = 1;

	private static DeviceInfo instance = null;

	/**
	 * Static cache of the resolved ID, shared by every caller for the life of the process; empty
	 * means not yet resolved.
	 */
	private static String deviceId = "";

	/**
	 * Singleton construct
	 * 
	 * @return instance
	 */
	public static DeviceInfo getInstance() {
		// Created on first request only, so the networkState field below is shared by every caller
		// of getInstance.
		if (null == instance) {
			instance = new DeviceInfo();
		}
		return instance;
	}

	/**
	 * Get the device ID，maybe IMEI or MAC, or a locally generated random
	 * string.
	 * 
	 * @param Context
	 *            context
	 * @return String the device ID
	 */
	public String getDeviceId(Context context) {
		if (Tools.isNotEmpty(deviceId)) { // if cached
			return deviceId;
		}
		String dID = "";
		try {
			// read from preferences
			dID = Tools.loadSetting(context, "ntes_tech_imei", true);
			// A stored value is reused only if it passes isValidID; a short or all-zero value
			// falls through to a fresh lookup.
			if (isValidID(dID)) {
				deviceId = dID;
				return deviceId;
			}
		} catch (Exception e) {
		}

		// try get deviceID
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (null != telephonyManager) {
			try {
				// An exception leaves dID as it was, possibly the rejected stored value, and the
				// validity check below then forces the fallback.
				dID = telephonyManager.getDeviceId();
			} catch (Exception e) {

			}
		}
		if (!isValidID(dID)) {
			// try get WIFI MAC address
			String imei = "";
			WifiManager wm = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			if (null != wm) {
				try {
					WifiInfo winfo = wm.getConnectionInfo();
					if (null != winfo) {
						// Both variables take the MAC: dID so a valid MAC becomes the ID, and imei
						// so the MAC can be tested on its own.
						imei = dID = winfo.getMacAddress();
					}
				} catch (Exception e) {

				}
			}
			// An invalid, missing or placeholder MAC is replaced by the file-backed random token.
			// Whatever value wins is saved below, so the next start takes the preference path.
			if (!isValidID(imei) || "02:00:00:00:00:00".equals(imei)) {
				dID = getLocalRandomString(context);
			}
		}

		Tools.saveSetting(context, "ntes_tech_imei", dID, true);
		deviceId = dID;

		return deviceId;
	}

	/**
	 * Get operator name,like China Mobile, China Unicom,China Telecom
	 * 
	 * @return operator name
	 */
	public String getOperatorName(Context context) {

		if (context != null) {
			TelephonyManager te = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String imsi = te.getSimOperator();
			if (Tools.isEmpty(imsi)) {
				return "unkown";
			}
			// Prefix matches map a few operator codes to short fixed labels. A non-empty code that
			// matches none gives an empty string, unlike the "unkown" returned for an empty code.
			if (imsi.startsWith("46000") || imsi.startsWith("46002")) {
				return "移动"; // 中国移动
			} else if (imsi.startsWith("46001")) {
				return "联通"; // 中国联通

			} else if (imsi.startsWith("46003")) {
				return "电信"; // 中国电信
			}
			return "";
		}
		return "";
	}

	/**
	 * Here are two network state: WIFI and Mobile (2G,2.5G and 3G).
	 */
	private int networkState;

	/**
	 * Get current network state.
	 * 
	 * @return networkState is {@link #NETWORK_TYPE_WIFI} or
	 *         {@link #NETWORK_TYPE_MOBILE}
	 */
	public int getNetworkState(Context context) {
		// With a null context nothing is looked up and the last stored state is returned. The
		// field starts at 0, which equals NETWORK_TYPE_WIFI.
		if (context != null) {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo wifiInfo = conManager
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// Only the Wi-Fi interface is checked, so any other state is reported as mobile, even
			// with no mobile data up.
			if (wifiInfo.getState() == NetworkInfo.State.CONNECTED
					|| wifiInfo.getState() == NetworkInfo.State.CONNECTING) {
				this.networkState = NETWORK_TYPE_WIFI;
			} else {
				this.networkState = NETWORK_TYPE_MOBILE;
			}
		}

		return this.networkState;
	}

	/**
	 * Check is WIFI
	 * 
	 * @return true if WIFI
	 */
	public boolean isWifiConnected(Context context) {
		return getNetworkState(context) == NETWORK_TYPE_WIFI;
	}

	/**
	 * 判断当前网络是否可用
	 * 
	 * @param context
	 *            the Context object
	 * @return true if the network is available, false otherwise
	 */
	public boolean isNetworkAvaible(Context context) {
		NetworkInfo.State mobile = null;
		NetworkInfo.State wifi = null;
		try {
			ConnectivityManager conManager = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// A state left null by an exception counts as not connected.
			wifi = conManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
			mobile = conManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
		} catch (Exception e) {
		}

		if (mobile == NetworkInfo.State.CONNECTED
				|| wifi == NetworkInfo.State.CONNECTED) {
			return true;
		} else
			return false;
	}

	/**
	 * 获取当前网络设置项
	 * 
	 * @param context
	 *            the Context object
	 * @return the APN object
	 * @see APN
	 */
	public APN getApn(Context Context) {
		Cursor c = null;
		APN tempApn = null;
		try {
			// The APN is built before the query, so callers get a non-null object even when the
			// query fails or returns no rows.
			tempApn = new APN();
			// The getString indices below depend on this column order: name, type, proxy, port.
			c = Context.getContentResolver().query(
					Uri.parse("content://telephony/carriers/preferapn"),
					new String[] { "name", "apn", "proxy ", "port" },
					"current=1", null, null);
			if (c != null) {
				int count = c.getCount();
				c.moveToFirst();
				// Every row writes into the same APN object, so with several rows the last one
				// wins.
				for (int i = 0; i < count; i++) {
					String tempName = c.getString(0);
					tempApn.setName(tempName);
					String tempApnType = c.getString(1);
					tempApn.setApnType(tempApnType);
					String tempUrl = c.getString(2);
					String tempPort = c.getString(3);
					Server tempServer = new Server(tempUrl, tempPort);
					tempApn.setProxyServer(tempServer);
					c.moveToNext();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (c != null) {
				c.close();
			}
		}
		return tempApn;
	}

	/**
	 * 判断当前网络是否是wap连接
	 * 
	 * @param context
	 *            the Context object
	 * @return true if wap connection, false otherwise
	 */
	public boolean isWapApn(Context context) {
		boolean isWapConn = false;
		boolean isWifi = isWifiConnected(context);
		try {
			if (!isWifi) {
				APN tempApn = getApn(context);
				// When the APN type is empty, a non-empty proxy address marks the connection as
				// WAP. Otherwise the type must contain "wap". Any exception gives false.
				if (tempApn != null
						&& Tools.isEmpty(tempApn.getApnType())) {
					Server server = tempApn.getProxyServer();
					if (server != null
							&& !Tools.isEmpty(server
									.getAddress())) {
						isWapConn = true;
					}
				} else if (tempApn != null
						&& tempApn.getApnType().contains("wap")) {
					isWapConn = true;
				}
			}
		} catch (RuntimeException e) {
		} catch (Exception ex) {
		}
		return isWapConn;
	}

	/**
	 * Is the current SDK supports PUSH?
	 * 
	 * @return true if supported, otherwise false.
	 */
	public static boolean isPushSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Is the current SDK supports C2DM?
	 * 
	 * @return true if supported, otherwise false.
	 */
	public static boolean isC2DMSupported() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO;
	}

	/**
	 * Get free space on sd card.
	 * 
	 * @return free space on sd card in bytes
	 */
	public static long freeSpaceOnSd() {
		StatFs stat = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		// The count is widened to long before multiplying: 2,000,000 blocks of 4096 bytes is
		// 8,192,000,000, past the int range.
		long sdFreeByte = (long) stat.getAvailableBlocks()
				* stat.getBlockSize();
		return sdFreeByte;
	}

	/**
	 * Check if there is any sd card
	 * 
	 * @return true if there is a sd card in the divice, otherwise return
	 *         false.
	 */
	public static boolean hasSdCard() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Get the path of files on sd card
	 * 
	 * @return the path if there is sd card, otherwise return null
	 */
	public String getSDPath() {
		return hasSdCard() ? Environment.getExternalStorageDirectory().getPath()
				: null;
	}

	/**
	 * Get the SDK version of current mobile device
	 * 
	 * @return the integer value of SDK version
	 */
	public int getSDKVersionInt() {
		return Build.VERSION.SDK_INT;
	}

	/**
	 * Get mobile device's current system version
	 * 
	 * @return String current system version
	 */
	public String getSysVersion() {
		return Build.VERSION.RELEASE;
	}

	/**
	 * Get mobile device's model
	 * 
	 * @return String model
	 */
	public String getIMEInfo() {
		return Build.MODEL;
	}

	/**
	 * Rejects null, anything under 10 characters, and strings made only of '0' and ':'. For
	 * example, "00:00:00:00:00:00" is long enough but still fails.
	 */
	private boolean isValidID(String id) {
		if (null == id || id.length() < 10) {
			return false;
		}
		boolean flag = false;
		for (int n = 0; n < id.length(); n++) {
			if (id.charAt(n) != '0' && id.charAt(n) != ':') {
				flag = true;
				break;
			}
		}

		return flag;
	}

	/**
	 * Keeps one token in a file named imei under getAppPath(true, ...). The first call generates
	 * and writes it, and later calls read it back, so the token outlives a lost preference as long
	 * as the file remains.
	 */
	private String getLocalRandomString(Context context) {
		String sRamdom = "";
		String path = getAppPath(true, context);
		File imeiFile = new File(path + File.separator + "imei");
		if (!imeiFile.exists() || imeiFile.length() == 0) {
			sRamdom = getRandom();
			try {
				imeiFile.createNewFile();
				FileOutputStream ostream = new FileOutputStream(imeiFile);
				try {
					ostream.write(sRamdom.getBytes("utf-8"));
				} finally {
					ostream.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			try {
				FileInputStream istream = new FileInputStream(imeiFile);
				// Reads at most 33 bytes, then trims surrounding whitespace.
				byte[] data = new byte[33];
				try {
					int length = istream.read(data, 0, data.length);
					sRamdom = new String(data, 0, length, "utf-8").trim();
				} finally {
					istream.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
			}
		}
		return sRamdom;
	}

	/**
	 * Hashes the current time in milliseconds joined with 32 characters drawn from a 36-character
	 * alphabet. The digest is lower-cased and prefixed with "r".
	 */
	private String getRandom() {
		StringBuffer sRandombase = new StringBuffer(
				"0123456789abcdefghijklmnopqrstuvwxyz");
		StringBuffer sb = new StringBuffer();
		Random r = new Random();
		int range = sRandombase.length();
		for (int i = 0; i < 32; i++) {
			sb.append(sRandombase.charAt(r.nextInt(range)));
		}
		return "r"
				+ Tools.getMD5(
						System.currentTimeMillis() + sb.toString() + "")
						.toLowerCase(Locale.CHINA);
	}

	/**
	 * With firstSD, a mounted external storage path wins. Otherwise the app's internal files
	 * directory is used, and the result is null when there is no context either.
	 */
	private String getAppPath(boolean firstSD, Context context) {
		String path = null;
		if (firstSD) {
			path = getSDPath();
			if (Tools.isNotEmpty(path)) {
				return path;
			}
		}
		if (context != null) {
			path = context.getFilesDir().getPath();
		}

		return path;
	}

}
