/*
 * Collects app performance data (launch start and end times, per-Activity visit times and HTTP
 * request timings) into one JSON report with a device header, then saves and uploads it on a
 * background handler thread. init reads header values from manifest meta-data, telephony,
 * connectivity and the display, builds the report through initData, registers lifecycle callbacks
 * and queues an upload of any earlier cache. Callers then feed recordRequest, onPageStart,
 * onPageEnd and endLaunch. stop queues SaveTask, which folds the report into the cache file, and
 * then queues UploadCacheTask. Both tasks go to the same handler, so the save finishes before the
 * upload reads the file.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.netease.tech.analysis.MobileAnalysis;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppLifecycleManager {
	/**
	 * Eager singleton. Building it starts the handler thread as soon as the class is initialised.
	 */
	private static final AppLifecycleManager instance = new AppLifecycleManager();

	/**
	 * Runs on the dedicated HandlerThread made in the constructor. IP lookup, save and upload
	 * tasks are all posted here, so they run one at a time in the order they were posted.
	 */
	Handler handler;

	private Context context;
	/**
	 * Last-resort device id. It is used only when neither the telephony device id nor the Wi-Fi
	 * MAC passes isValidId.
	 */
	private String fallbackId;

	/**
	 * Read from the "APPKEY" meta-data. It is sent as "p" in the upload body and is passed as the
	 * key to the native cache read and write calls. It is package-visible because the task classes
	 * read it.
	 */
	String appKey;
	private String appVersion;
	private String channel;
	private String deviceId;
	private String screenSize;
	private String networkType;
	private String operator;
	private String model;
	private String osVersion;
	private String extraInfo;

	private final int formatVersion;

	/**
	 * Makes a second init call do nothing. stop never resets it.
	 */
	boolean started;

	/**
	 * The current report. "i" holds the header, "url" holds request entries, "page" is filled by
	 * SaveTask, and "launch" holds st/et. initData replaces it after each save, and it is null if
	 * building it failed.
	 */
	JSONObject data;

	/**
	 * Regexes matched against the request host. A match makes recordRequest skip the request.
	 */
	private ArrayList<String> urlWhitelist;
	/**
	 * Whole URL strings. An exact match makes recordRequest skip the request.
	 */
	private ArrayList<String> urlBlacklist;

	/**
	 * Keyed by the decimal string of the Activity's hashCode. SaveTask turns every entry into a
	 * "page" element.
	 */
	HashMap<String, PageRecord> pages;
	private LifecycleCallbacks lifecycleCallbacks;

	private AppLifecycleManager() {
		this.formatVersion = 1;

		this.urlWhitelist = new ArrayList<String>();
		this.urlBlacklist = new ArrayList<String>();

		this.pages = new HashMap<String, PageRecord>();

		HandlerThread hthread = new HandlerThread("ntes_benchmark");
		hthread.start();
		this.handler = new Handler(hthread.getLooper());
	}

	public static AppLifecycleManager getInstance() {
		return instance;
	}

	/**
	 * loadHeaderInfo must run before initData, because buildHeader copies the fields at that
	 * moment. The boolean result is ignored, so an early return from loadHeaderInfo leaves the
	 * later header fields null in the report.
	 */
	public final void init(Context context, String altId) {
		if (!this.started) {
			this.context = context;
			this.fallbackId = altId;
			this.extraInfo = null;

			loadHeaderInfo(context);
			initData();

			if (this.lifecycleCallbacks == null) {
				this.lifecycleCallbacks = new LifecycleCallbacks(this, (byte) 0);
				this.lifecycleCallbacks.register(this.context);
			}

			// Sends whatever an earlier session left in the cache file.
			uploadCache(context, CACHE_FILE_NAME);

			try {
				final long time = System.currentTimeMillis();
				final JSONObject launch = data.getJSONObject("launch");
				// The has-check keeps an existing start time rather than overwriting it.
				if (!launch.has("st")) {
					launch.put("st", time);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}

			this.started = true;
		}
	}

	/**
	 * Called from init and from SaveTask after each save. It starts an empty report with a freshly
	 * built header, and posts IpFetchTask so the new header also gets an "ip" value.
	 */
	final void initData() {
		JSONObject h = buildHeader();

		this.data = new JSONObject();

		try {
			this.data.put("i", h);
			this.data.put("url", new JSONArray());
			this.data.put("page", new JSONArray());
			this.data.put("launch", new JSONObject());
		} catch (JSONException e) {
			e.printStackTrace();
			// A null report makes SaveTask skip saving entirely.
			this.data = null;
		}

		this.handler.post(new IpFetchTask(this));
	}

	/**
	 * Sends a GET with 10 s connect and read timeouts through the APN proxy helper. On HTTP 200 it
	 * reads the body in 2 KB chunks, trims it and stores it as "ip" in the current header. The
	 * return value is always the empty string. The connection manager is shut down in the finally
	 * block, so each call uses a fresh client.
	 */
	final String fetchIp() {
		HttpGet httpRequest = new HttpGet("http://analytics.example/ip");
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		ApnProxySupport.applyProxy(httpclient, this.context);

		try {
			HttpResponse response = httpclient.execute(httpRequest);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				final InputStream in = response.getEntity().getContent();
				final ByteArrayOutputStream oo = new ByteArrayOutputStream();
				final byte[] buffer = new byte[2048];

				try {
					int len = 0;
					// Reading stops at the first read that returns zero or end of stream.
					while ((len = in.read(buffer)) > 0) {
						oo.write(buffer, 0, len);
					}

					final byte[] content = oo.toByteArray();
					// Decodes with the platform default charset.
					final String ip = new String(content).trim();
					((JSONObject) this.data.get("i")).put("ip", ip);

				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					in.close();
				}
			}
			BenchmarkLog.info(TAG, "Failed to send message.");
		} catch (ClientProtocolException e) {
			BenchmarkLog.error(TAG, "ClientProtocolException,Failed to send message.");
		} catch (Throwable e) {
			BenchmarkLog.error(TAG, "Throwable: " + e.toString());
		} finally {
			httpclient.getConnectionManager().shutdown();
		}

		return "";
	}

	public final void recordRequest(String urlString, long startTime, long endTime, int statusCode, String error) {
		try {
			final Uri url = Uri.parse(urlString);
			final String host = url.getHost();

			for (String regex : urlWhitelist) {
				if (host != null && host.matches(regex)) {
					return;
				}
			}

			// Compares the full string, so the same address with a different query string is still
			// recorded.
			for (String str : urlBlacklist) {
				if (urlString.equals(str)) {
					return;
				}
			}

			JSONObject r = new JSONObject();
			r.put("n", urlString);
			r.put("st", startTime);
			r.put("et", endTime);
			r.put("c", statusCode);
			r.put("e", error);

			this.data.getJSONArray("url").put(r);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call stores a new record with endTime 0. A second start for the same Activity replaces
	 * the earlier record.
	 */
	public final void onPageStart(Activity a) {
		if (a != null) {
			long time = System.currentTimeMillis();
			PageRecord r = new PageRecord(this);
			r.startTime = time;
			r.url = a.getClass().getName();
			this.pages.put("" + a.hashCode(), r);
		}
	}

	public final void onPageEnd(Activity a) {
		if (a != null) {
			long time = System.currentTimeMillis();
			PageRecord r = this.pages.get("" + a.hashCode());
			// The endTime == 0 check keeps the first end time if onPageEnd is called twice. A page
			// that never ends is saved with et 0.
			if (r != null && r.endTime == 0) {
				r.endTime = time;
			}
		}
	}

	/**
	 * Stamps "et" only once and only after "st" exists. Before init, data is null, and the
	 * resulting exception is caught and printed.
	 */
	public final void endLaunch() {
		try {
			final long time = System.currentTimeMillis();
			final JSONObject launch = this.data.getJSONObject("launch");
			if (!launch.has("et") && launch.has("st")) {
				launch.put("et", time);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Rejects null, strings shorter than 10 characters, and ids made only of '0' and ':'. For
	 * example, "00:00:00:00:00:00" gives false, and "3500000000000001" gives true. The length is
	 * checked before trimming.
	 */
	private static boolean isValidId(String id) {
		if (id == null || id.length() < 10) {
			return false;
		}

		id = id.trim();

		for (int i = 0; i < id.length(); i++) {
			if (id.charAt(i) != '0' && id.charAt(i) != ':') {
				return true;
			}
		}

		return false;
	}

	/**
	 * Uses toString because meta-data values can be non-String objects. A numeric "APPKEY" becomes
	 * its decimal text.
	 */
	private static String metaString(Bundle metaData, String key) {
		if (metaData == null) {
			return null;
		}
		Object value = metaData.get(key);
		return value == null ? null : value.toString();
	}

	/**
	 * Fills the header fields in order and stops with false at several points, leaving the
	 * remaining fields unset. NameNotFoundException is logged, but the method still returns true.
	 */
	private boolean loadHeaderInfo(Context context) {
		PackageManager pm = context.getPackageManager();
		ApplicationInfo info = null;
		try {
			info = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (info == null) {
				BenchmarkLog.error(TAG, "info is null.");
				return false;
			}
			this.appKey = metaString(info.metaData, "APPKEY");
			this.appVersion = metaString(info.metaData, "VERSION");
			this.channel = metaString(info.metaData, "Channel");

			if (this.channel == null) {
				this.channel = "samplevendor";
			}

			final TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			if (telephonyManager == null) {
				BenchmarkLog.warn(TAG, "No IMEI.");
				return false;
			}

			this.model = android.os.Build.MODEL;
			this.osVersion = android.os.Build.VERSION.RELEASE;

			// Without ACCESS_NETWORK_STATE, networkType stays "unknown".
			boolean hasInternetAccess = context.getPackageManager().checkPermission(
					android.Manifest.permission.ACCESS_NETWORK_STATE, context.getPackageName()) == PackageManager.PERMISSION_GRANTED;

			String result = "unknown";
			if (hasInternetAccess) {
				final ConnectivityManager manager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

				if (manager != null) {
					// A connected Wi-Fi network gives "WIFI". Otherwise a connected mobile network
					// gives its subtype name, and with neither connected the value stays
					// "unknown".
					NetworkInfo networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
						result = "WIFI";
					} else {
						networkInfo = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
						if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							result = networkInfo.getSubtypeName();
						}
					}
				}
			}

			this.networkType = result;

			final int status = telephonyManager.getSimState();
			this.operator = "";
			// The operator is read only when the SIM is ready. The listed operator codes map to
			// short labels, and any other code leaves it "".
			if (status == TelephonyManager.SIM_STATE_READY) {
				final String op = telephonyManager.getSimOperator();
				if (op != null) {
					if (op.equals("46000") || op.equals("46002") || op.equals("46007")) {
						this.operator = "CM";
					} else if (op.equals("46001")) {
						this.operator = "CU";
					} else if (op.equals("46003")) {
						this.operator = "CT";
					}
				}
			}

			try {
				// A missing phone permission throws SecurityException. The resulting null then
				// falls through to the MAC lookup.
				this.deviceId = telephonyManager.getDeviceId();
			} catch (SecurityException e) {
				this.deviceId = null;
			}

			// Tries the telephony id, then the Wi-Fi MAC, then fallbackId. If all three fail
			// isValidId, the method returns false before the screen size is read.
			if (!isValidId(this.deviceId)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifi.getConnectionInfo();
				this.deviceId = wifiInfo.getMacAddress();
				if (!isValidId(this.deviceId)) {
					BenchmarkLog.warn(TAG, "No WIFI MAC..");
					this.deviceId = this.fallbackId;
					if (!isValidId(this.deviceId)) {
						return false;
					}
				}
			}

			final DisplayMetrics metrics = new DisplayMetrics();
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
			Display display = windowManager.getDefaultDisplay();
			display.getMetrics(metrics);
			// Stored as width*height, for example "1080*1920".
			this.screenSize = metrics.widthPixels + "*" + metrics.heightPixels;

			final SharedPreferences header_preferences = context.getSharedPreferences(HEADER_CACHE_FILE_NAME, 0);
			if (header_preferences == null) {
				BenchmarkLog.error(TAG, "header_preferences == null.");
				return false;
			}

			final SharedPreferences.Editor editor = header_preferences.edit();

			// The first channel seen is stored. Later runs take the stored value over the manifest
			// value, so the channel stays fixed once saved.
			String c = header_preferences.getString("channel", "");
			if (TextUtils.isEmpty(c)) {
				editor.putString("channel", this.channel);
			} else {
				this.channel = c;
			}
			editor.commit();

		} catch (PackageManager.NameNotFoundException e) {
			BenchmarkLog.info(TAG, "NameNotFoundException", e);
		}

		return true;
	}

	/**
	 * Posts SaveTask and then the upload to the same handler, so the upload reads the file the
	 * save just wrote. Callbacks are unregistered using the context stored by init, not the
	 * argument.
	 */
	public final void stop(Context context) {
		this.handler.post(new SaveTask(this, context));

		uploadCache(context, CACHE_FILE_NAME);

		if (this.lifecycleCallbacks != null) {
			try {
				this.lifecycleCallbacks.unregister(this.context);
				this.lifecycleCallbacks = null;
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Works only when libLoaded is true. It reads the whole file, passes it through
	 * Base64Codec.decode and the native method2 with appKey, and parses the result as a JSONArray.
	 * It returns null for a missing or empty file or any failure. SaveTask treats null as an empty
	 * array, so an unreadable cache is replaced.
	 */
	final JSONArray readCachedMessage(Context context, String cacheFileName) {
		JSONArray result = null;
		if (libLoaded) {
			FileInputStream localFileInputStream = null;

			try {
				localFileInputStream = context.openFileInput(cacheFileName);

				StringBuffer localStringBuffer = new StringBuffer();
				byte[] lbuf = new byte[512];
				int len = 0;
				while ((len = localFileInputStream.read(lbuf)) != -1) {
					localStringBuffer.append(new String(lbuf, 0, len));
				}

				if (localStringBuffer.length() != 0) {
					String encrypResult = localStringBuffer.toString();
					String encrypResultDecode = Base64Codec.decode(encrypResult);
					String decrypyResult = MobileAnalysis.getInstance().method2(encrypResultDecode, this.appKey);
					result = new JSONArray(decrypyResult);
				}
			} catch (UnsatisfiedLinkError e) {
				e.printStackTrace();
			} catch (FileNotFoundException localFileNotFoundException) {
				BenchmarkLog.info(TAG, "getCachedMessageBody FileNotFoundException");
			} catch (OutOfMemoryError error) {
				BenchmarkLog.error(TAG, "OutOfMemoryError");
			} catch (JSONException e) {
				BenchmarkLog.info(TAG, "Fail to construct json message.");
			} catch (Exception e) {
				BenchmarkLog.info(TAG, "getCachedMessageBody Exception");
			} finally {
				try {
					if (localFileInputStream != null) {
						localFileInputStream.close();
					}
				} catch (IOException e) {
					BenchmarkLog.error(TAG, "FileInputStream close IOException");
				}
			}
		}
		return result;
	}

	/**
	 * Takes a snapshot of the header fields. "op" and "x" are left out when empty, and other null
	 * fields are dropped by org.json's put.
	 */
	private JSONObject buildHeader() {
		JSONObject h = new JSONObject();
		try {
			h.put("u", this.deviceId);
			h.put("sv", "1");
			h.put("id", this.appKey);
			h.put("v", this.appVersion);
			h.put("c", this.channel);
			h.put("r", this.screenSize);
			h.put("nt", this.networkType);
			if (!TextUtils.isEmpty(this.operator)) {
				h.put("op", this.operator);
			}
			h.put("m", this.model);
			h.put("o", this.osVersion);
			if (!TextUtils.isEmpty(this.extraInfo)) {
				h.put("x", this.extraInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return h;
	}

	/**
	 * Posting rather than running the upload directly keeps it behind any save already queued on
	 * the handler.
	 */
	private void uploadCache(Context context, String cacheName) {
		this.handler.post(new UploadCacheTask(this, context, cacheName));
	}

	/**
	 * As a side effect, networkType is overwritten with the lowercase type name, for example
	 * "wifi". Only headers built later see the new value. The method returns true only when the
	 * mobile or Wi-Fi network is connected.
	 */
	final boolean isNetworkConnected(Context context) {
		final ConnectivityManager localConnectivityManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (localConnectivityManager == null) {
			return false;
		}

		final NetworkInfo localNetworkInfo = localConnectivityManager.getActiveNetworkInfo();
		if (localNetworkInfo == null) {
			return false;
		}

		try {
			this.networkType = localNetworkInfo.getTypeName().toLowerCase(Locale.CHINA);
		} catch (Exception localException) {
		}

		if ((localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null)
				&& (localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}

		if ((localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI) != null)
				&& (localConnectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED)) {
			return true;
		}

		return false;
	}

	/**
	 * Posts the body as UTF-8 bytes with 10 s timeouts through the proxy helper, and returns true
	 * only on HTTP 200. The client is shut down in every case.
	 */
	boolean postMessage(String url, String body) {
		boolean result = false;

		HttpPost post = new HttpPost(url);
		HttpParams httpParameters = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParameters, 10000);
		HttpConnectionParams.setSoTimeout(httpParameters, 10000);
		HttpClient httpclient = new DefaultHttpClient(httpParameters);

		ApnProxySupport.applyProxy(httpclient, this.context);

		try {
			HttpEntity entity = new ByteArrayEntity(body.getBytes("UTF-8"));
			post.setEntity(entity);
			HttpResponse response = httpclient.execute(post);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				BenchmarkLog.info(AppLifecycleManager.TAG, "Sent message ok");
				result = true;
			} else {
				BenchmarkLog.info(AppLifecycleManager.TAG, "Failed to send message.");
			}
		} catch (ClientProtocolException e) {
			BenchmarkLog.error(AppLifecycleManager.TAG, "ClientProtocolException,Failed to send message.");
		} catch (IOException e) {
			BenchmarkLog.error(AppLifecycleManager.TAG, body.toString());
			BenchmarkLog.error(AppLifecycleManager.TAG, "IOException,Failed to send message.");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	static void deleteMessages(Context context, String cacheName) {
		context.deleteFile(cacheName);
	}

	// ------------------------------------------------------------------------------------------
	// Consts
	// ------------------------------------------------------------------------------------------
	static final String CACHE_FILE_NAME = "com_netease_benchmark_file";
	private static final String HEADER_CACHE_FILE_NAME = "com_netease_benchmark_header";

	/**
	 * Set by the static block. When it is false, readCachedMessage returns null and SaveTask
	 * writes no cache.
	 */
	static boolean libLoaded;

	private static final String TAG = "ntes_benchmark";

	static final String SERVER_URL = "https://analytics.example/pfm";

	static {
		try {
			System.loadLibrary("ntes_lottery");
			libLoaded = true;
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
