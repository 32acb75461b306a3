/*
 * Collects device and app details once at init, keeps events in memory, and saves them to private
 * files as a JSON array of session entries that goes through native method1, then Base64. One
 * singleton owns all state. A background HandlerThread runs the posted tasks in the order they
 * were posted, and the main-thread Handler times config refreshes and retries. init must run
 * before start, because start, stop and sendMessage use the stored context. Static methods that
 * take a MobileAnalysis reference give other classes access to private fields and methods.
 */
package com.netease.tech.analysis;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.GZIPInputStream;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.Base64Codec;
import unnamed.AgentLog;
import unnamed.EventUploadTask;
import unnamed.SessionStopTask;
import unnamed.ReportScheduleTask;
import unnamed.CacheFlushTask;
import unnamed.ConfigRefreshTask;
import unnamed.ConfigRetryTask;
import unnamed.ConfigParam;
import unnamed.EventRecord;
import unnamed.EventReceiver;
import unnamed.ProxyConfigurator;

/**
 * One shared instance, reached through getInstance; the constructor is private.
 */
public class MobileAnalysis {
	/**
	 * Broadcast action sent after every sync attempt; "result" carries the outcome, and on failure
	 * "content" carries a reason.
	 */
	private static final String KEY_UPDATE_ACTION = "com.netease.mobileagent.CONFIG_PARAMS_UPDATE";
	private static final String TAG = "ntes_analysis";
	/**
	 * Set only when loadLibrary succeeds; while false, readCachedJson returns null and
	 * writeCachedJson does nothing, so no cache file is read or written.
	 */
	private static boolean libLoaded = false;
	/**
	 * Assigned after the library attempt whether or not loading worked.
	 */
	private static final MobileAnalysis INSTANCE;
	/**
	 * Filled by addEvent and emptied by uploadEvents and dropOldestEvents, each holding its lock
	 * while it touches the list.
	 */
	ArrayList<EventRecord> events;
	/**
	 * Replaced by each parseConfig; the largest positive refresh value sets the delay of the next
	 * config refresh.
	 */
	List<ConfigParam> configs;
	/**
	 * Bound to the looper of the private "ntes_analysis" thread created in the constructor.
	 */
	private Handler workerHandler;
	/**
	 * The no-argument Handler binds to the current thread's Looper, so the class must first be
	 * loaded on a thread that has one, normally the main thread.
	 */
	Handler mainHandler;
	EventReceiver eventReceiver;

	private Context context;
	private String deviceId;
	private String userCode;
	private String appKey;
	private String appVersion;
	private String channel;
	private String screenResolution;
	private String networkType;
	private String deviceModel;
	private String osVersion;
	private String simOperator; // name of the SIM operator
	/**
	 * Used as the device id when both the telephony id and the Wi-Fi MAC fail isValidId.
	 */
	private String fallbackId; // a backup Id
	private String extraInfo;
	/**
	 * Set by start; together with deviceId it forms the session id "deviceId_startTime", and it is
	 * sent as "bg".
	 */
	private long startTime;
	/**
	 * Set by stop and sent as "nd" in the base info.
	 */
	private long stopTime;

	private final int initState = 1;
	private boolean running = false;
	/**
	 * Count of sync failures in a row; start and each successful sync reset it to 0.
	 */
	private int failCount = 0;
	final int stateOk = 1;
	final int stateFail = 2;
	final int stateRetry = 3;
	/**
	 * 0 until the first sync; sendMessage sets stateOk, onSyncFailed sets stateFail, and
	 * markSyncRetry sets stateRetry.
	 */
	private int syncState = 0;

	static {
		try {
			System.loadLibrary("ntes_lottery");
			libLoaded = true;
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		} catch (Exception error) {
			error.printStackTrace();
		}
		// Built here, after the library attempt, so construction never depends on the library
		// loading.
		INSTANCE = new MobileAnalysis();
	}

	private MobileAnalysis() {
		events = new ArrayList<EventRecord>();
		configs = new ArrayList<ConfigParam>();
		mainHandler = new Handler();
		// Background thread that runs every task posted to workerHandler, one at a time in posting
		// order.
		HandlerThread analysisThread = new HandlerThread("ntes_analysis");
		analysisThread.start();
		this.workerHandler = new Handler(analysisThread.getLooper());
	}

	public static String getDeviceId(MobileAnalysis analysis) {
		return analysis.deviceId;
	}

	public static String getAppKey(MobileAnalysis analysis) {
		return analysis.appKey;
	}

	public static long getStartTime(MobileAnalysis analysis) {
		return analysis.startTime;
	}

	public static boolean isRunning(MobileAnalysis analysis) {
		return analysis.running;
	}

	public static Context getContext(MobileAnalysis analysis) {
		return analysis.context;
	}

	public static MobileAnalysis getInstance() {
		return INSTANCE;
	}

	/**
	 * Must run before start. It stores the context used later for broadcasts and receiver
	 * registration, and clears extraInfo so "x" is left out of the base info.
	 */
	public final void init(Context context, String fallbackId, String userCode) {
		this.context = context;
		this.fallbackId = fallbackId;
		this.userCode = userCode;
		this.extraInfo = null;
		initDeviceInfo(context);
	}

	public final void addEvent(String name, String params) {
		this.addEvent(name, params, null);
	}

	/**
	 * Only startTime is stamped here; endTime keeps whatever EventRecord gives it by default.
	 */
	public final void addEvent(String name, String params, String data) {
		EventRecord event = new EventRecord();
		event.name = name;
		event.params = params;
		event.data = data;
		event.startTime = System.currentTimeMillis();
		synchronized (events) {
			events.add(event);
		}
	}

	/**
	 * Length is checked before trimming, so padding counts toward the 10-character minimum. An id
	 * passes only if it has a character other than '0' and ':'. For example, "00:00:00:00:00:00"
	 * fails and "A123456789" passes.
	 */
	private static boolean isValidId(String deviceId) {
		if (deviceId == null || deviceId.length() < 10) {
			return false;
		}
		// remove surrounding whitespace
		deviceId = deviceId.trim();
		for (int i = 0; i < deviceId.length(); i++) {
			char c = deviceId.charAt(i);
			if (c != '0' && c != ':') {
				return true;
			}
		}
		return false;
	}

	/**
	 * Reads manifest meta-data, device build fields, network type, operator, a device id and
	 * screen size into fields. Returns false at the first missing service or id.
	 */
	private boolean initDeviceInfo(Context context) {
		PackageManager p = context.getPackageManager();
		try {
			ApplicationInfo info = p.getApplicationInfo(
				context.getPackageName(),
				PackageManager.GET_META_DATA);
			if (null == info || null == info.metaData) {
				AgentLog.error(TAG, "info or its meta-data is null.");
				return false;
			}
			// The manifest must declare APPKEY and VERSION meta-data entries, because each value
			// is turned into a string directly; a missing Channel falls back to the default.
			appKey = info.metaData.get("APPKEY").toString();
			appVersion = info.metaData.get("VERSION").toString();
			Object channelValue = info.metaData.get("Channel");
			channel = channelValue == null ? null : channelValue.toString();

			if (null == channel) {
				channel = "netease";
			}
			// Without the telephony service the method stops before any device
			// fields are set.
			TelephonyManager systemService = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

			if (systemService == null) {
				AgentLog.warn(TAG, "No IMEI.");
				return false;
			} else {
				deviceModel = Build.MODEL;
				osVersion = Build.VERSION.RELEASE;

				String networkType = "unknown";

				// Without the network-state permission the
				// type stays "unknown".
				if (context.getPackageManager().checkPermission(
					android.Manifest.permission.ACCESS_NETWORK_STATE,
					context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {

					ConnectivityManager connectivityManager = (ConnectivityManager) context
						.getSystemService(Context.CONNECTIVITY_SERVICE);

					if (connectivityManager != null) {
						// Wi-Fi is checked first; mobile reports its
						// subtype name instead.
						NetworkInfo networkInfo = connectivityManager
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
						if (networkInfo != null && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
							networkType = "WIFI";
						} else {
							networkInfo = connectivityManager
								.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
							if (networkInfo != null
								&& networkInfo.getState() == NetworkInfo.State.CONNECTED) {
								networkType = networkInfo.getSubtypeName();
							}
						}
					}
				}

				this.networkType = networkType;
				simOperator = systemService.getSimOperatorName();

				// Id fallback order: telephony device id, then Wi-Fi MAC address, then fallbackId,
				// each checked with isValidId.
				try {
					deviceId = systemService.getDeviceId();
				} catch (SecurityException e) {
					deviceId = null;
				}

				if (!isValidId(deviceId)) {
					WifiManager wifiManager = (WifiManager) context
						.getSystemService(Context.WIFI_SERVICE);
					deviceId = wifiManager.getConnectionInfo()
						.getMacAddress();
					if (!isValidId(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
						AgentLog.warn(TAG, "No WIFI MAC..");
						deviceId = fallbackId;
						if (!isValidId(deviceId)) {
							return false;
						}
					}
				}

				DisplayMetrics displayMetrics = new DisplayMetrics();
				((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay().getMetrics(displayMetrics);
				// Stored as "width*height", for example "1080*1920".
				screenResolution = displayMetrics.widthPixels + "*"
					+ displayMetrics.heightPixels;
				SharedPreferences header_preferences = context
					.getSharedPreferences(
						"com_netease_tech_event_header",
						Context.MODE_PRIVATE);

				if (header_preferences == null) {
					AgentLog.error(TAG, "header_preferences == null.");
					return false;
				}

				// The first run saves the manifest channel; later runs take the saved value, so a
				// new Channel in the manifest does not change the channel of an install that
				// already saved one.
				SharedPreferences.Editor edit = header_preferences.edit();
				String oldChannel = header_preferences.getString(
					"channel", "");
				if (TextUtils.isEmpty(oldChannel)) {
					edit.putString("channel", channel);
				} else {
					channel = oldChannel;
				}
				edit.commit();
			}
		} catch (PackageManager.NameNotFoundException e) {
			// After this exception the method still returns true, with the manifest fields left
			// unset.
			AgentLog.debug(TAG, "NameNotFoundException",
				e);
		}
		return true;
	}

	public static int getSyncState(MobileAnalysis analysis) {
		return analysis.syncState;
	}

	public static void markSyncRetry(MobileAnalysis analysis) {
		// Sets only the state flag; it schedules nothing.
		analysis.syncState = analysis.stateRetry;
	}

	/**
	 * start the analysis
	 * 
	 * @param context
	 */
	public final void start(final Context context) {
		this.failCount = 0;
		this.startTime = System.currentTimeMillis();
		scheduleReport();
		if (eventReceiver == null) {
			// The receiver is created and registered only once until stop clears it.
			this.eventReceiver = new EventReceiver(this, (byte) 0);
			this.eventReceiver.register(this.context);
		}
		INSTANCE.flushCache(context, "com_netease_tech_event");
		workerHandler.post(new EventUploadTask(this, context));
		INSTANCE.flushCache(context, "com_netease_tech_error");
		running = true;
	}

	/**
	 * stop the analysis
	 * 
	 * @param context
	 */
	public final void stop(Context context) {
		running = false;
		this.stopTime = System.currentTimeMillis();
		// SessionStopTask is queued before the event cache flush, so the worker runs it first.
		workerHandler.post(new SessionStopTask(this, context));
		INSTANCE.flushCache(context, "com_netease_tech_event");
		try {
			if (eventReceiver != null) {
				// If unregister throws, the exception is swallowed and eventReceiver keeps its old
				// value.
				eventReceiver.unregister(this.context);
				eventReceiver = null;
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Merges the queued events into the event cache file. Each array element is a session entry
	 * {"i": base info, "s": session id, "e": events}. If the last entry's "s" matches the current
	 * session, events are appended to it; otherwise a new entry is added.
	 */
	public static void uploadEvents(MobileAnalysis analysis, Context context) {
		ArrayList<EventRecord> pending;
		synchronized (analysis.events) {
			pending = new ArrayList<EventRecord>(analysis.events);
		}
		if (pending.size() == 0) {
			return;
		}
		// Null here, because the library is missing or the file is absent or unreadable, leads to
		// a fresh array, which then replaces the file.
		JSONArray jsonArray = analysis.readCachedJson(context, "com_netease_tech_event");
		JSONObject infoObject = analysis.buildBaseInfo();
		if (infoObject == null) {
			return;
		}
		try {
			if (jsonArray == null) {
				jsonArray = new JSONArray();
			}
			String sessionId = null;
			JSONObject object = null;
			if (jsonArray.length() > 0) {
				object = (JSONObject) jsonArray.get(jsonArray.length() - 1);

				if (object != null) {
					sessionId = object.getString("s");
				}
			}
			// For example, deviceId "A123456789" with startTime 1000 gives "A123456789_1000".
			String currSesson = analysis.deviceId + "_" + analysis.startTime;
			if (currSesson.equals(sessionId)) {
				JSONArray event_info = object.getJSONArray("e");
				if (event_info == null) {
					event_info = new JSONArray();
					object.put("e", event_info);
				}
				for (EventRecord record : pending) {
					JSONObject eventJson = new JSONObject();
					eventJson.put("n", record.name);
					eventJson.put("st", record.startTime);
					eventJson.put("et", record.endTime);
					if (!TextUtils.isEmpty(record.params)) {
						eventJson.put("p", record.params);
					}
					if (!TextUtils.isEmpty(record.data)) {
						eventJson.put("d", record.data);
					}
					event_info.put(eventJson);
				}
			} else {
				JSONObject job = new JSONObject();
				job.put("i", infoObject);
				job.put("s", analysis.deviceId + "_" + analysis.startTime);
				JSONArray event_info = new JSONArray();

				for (EventRecord record : pending) {
					JSONObject eventJson = new JSONObject();
					eventJson.put("n", record.name);
					eventJson.put("st", record.startTime);
					eventJson.put("et", record.endTime);
					if (!TextUtils.isEmpty(record.params)) {
						eventJson.put("p", record.params);
					}
					if (!TextUtils.isEmpty(record.data)) {
						eventJson.put("d", record.data);
					}
					event_info.put(eventJson);
				}
				job.put("e", event_info);
				jsonArray.put(job);
			}
			// The whole array is rewritten, not appended. A JSONException skips the clear, so the
			// events stay queued for the next call.
			context.deleteFile("com_netease_tech_event");
			analysis.writeCachedJson(context, jsonArray,
				"com_netease_tech_event");
			synchronized (analysis.events) {
				analysis.events.subList(0, pending.size()).clear();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Removes the first num entries of the named cache. For example, with 5 entries and num 2,
	 * entries 2, 3 and 4 are kept; with num 5 or more the file is deleted. It also empties the
	 * in-memory queue.
	 */
	public static void dropOldestEvents(MobileAnalysis analysis, Context context, String name, int num) {
		JSONArray jsonArray = analysis.readCachedJson(context, name);
		if (jsonArray == null) {
			return;
		}
		if (jsonArray.length() <= num) {
			context.deleteFile(name);
			return;
		}
		try {
			JSONArray event_info = new JSONArray();
			for (int i = 0; i < jsonArray.length() - num; ++i) {
				event_info.put(jsonArray.get(num + i));
			}
			context.deleteFile(name);
			analysis.writeCachedJson(context, event_info, name);
			synchronized (analysis.events) {
				analysis.events.clear();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads the whole file in 512-byte chunks, Base64-decodes it, passes the bytes and appKey to
	 * native method2, and parses the result as a JSON array. Any failure, or an empty file, gives
	 * null.
	 */
	private JSONArray readCachedJson(Context context, String name) {
		JSONArray res = null;
		if (!libLoaded) {
			return res;
		}
		FileInputStream reader = null;
		try {
			reader = context.openFileInput(name);
			StringBuffer cachedText = new StringBuffer();
			byte[] buffer = new byte[512];
			while (true) {
				int read = reader.read(buffer);
				if (read == -1) {
					break;
				}
				// Chunks are decoded one at a time with the default charset; the file holds Base64
				// text written by writeCachedJson.
				cachedText.append(new String(buffer, 0, read));
			}
			if (cachedText.length() == 0) {
				// Fall through to return
			} else {
				String s = INSTANCE.method2(Base64Codec.decode(cachedText
					.toString()), appKey);
				res = new JSONArray(s);
			}
		} catch (UnsatisfiedLinkError error) {
			error.printStackTrace();
		} catch (FileNotFoundException e) {
			AgentLog.debug(TAG, "getCachedMessageBody FileNotFoundException");
		} catch (OutOfMemoryError e) {
			AgentLog.error(TAG, "OutOfMemoryError");
		} catch (JSONException e) {
			AgentLog.debug(TAG, "Fail to construct json message.");
		} catch (Exception e) {
			AgentLog.debug(TAG, "getCachedMessageBody Exception");
		} finally {
			if (null != reader)
				try {
					reader.close();
				} catch (IOException e) {
					AgentLog.error(TAG, "FileInputStream close IOException");
				}
		}
		return res;

	}

	/**
	 * The reverse of readCachedJson: JSON text goes through native method1 with appKey, is
	 * Base64-encoded and written as UTF-8. Mode 0 is MODE_PRIVATE and replaces the file. Reading
	 * back depends on the same appKey.
	 */
	private void writeCachedJson(Context context, JSONArray myJsonArray,
			String name) {
		if (!libLoaded)
			return;
		FileOutputStream outputStream = null;
		try {
			outputStream = context
				.openFileOutput(name, 0);
			String message = myJsonArray.toString();
			byte[] encrypted = INSTANCE.method1(message, appKey);
			String base64 = Base64Codec.encode(encrypted);
			outputStream.write(base64.getBytes("utf-8"));
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		} finally {
			if (null != outputStream)
				try {
					outputStream.close();
				} catch (IOException e) {
				}
		}
	}

	public static JSONObject getBaseInfo(MobileAnalysis analysis) {
		return analysis.buildBaseInfo();
	}

	/**
	 * Always returns an object. Optional keys "op", "uc" and "x" are added only when not empty,
	 * and the start and stop times are stored as strings.
	 */
	private JSONObject buildBaseInfo() {
		JSONObject baseInfo = new JSONObject();
		try {
			baseInfo.put("u", deviceId);
			baseInfo.put("sv", "1");
			baseInfo.put("id", appKey);
			baseInfo.put("v", appVersion);
			baseInfo.put("c", channel);
			baseInfo.put("r", screenResolution);
			baseInfo.put("nt", networkType);
			if (!TextUtils.isEmpty(simOperator)) {
				baseInfo.put("op", simOperator);
			}
			baseInfo.put("bg", String.valueOf(startTime));
			baseInfo.put("nd", String.valueOf(stopTime));
			if (!TextUtils.isEmpty(userCode)) {
				baseInfo.put("uc", userCode);
			}
			baseInfo.put("m", deviceModel);
			baseInfo.put("o", osVersion);
			if (!TextUtils.isEmpty(extraInfo)) {
				baseInfo.put("x", extraInfo);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return baseInfo;
	}

	/**
	 * Does nothing unless readCrashLog returns text; otherwise it adds {"i", "s", "f": {"c": log,
	 * "t": now}} to the error cache file.
	 */
	public static void uploadCrash(MobileAnalysis analysis, Context context) {
		String crashLog = readCrashLog(context);
		if (TextUtils.isEmpty(crashLog)) {
			return;
		}
		Log.i("", "get crash " + crashLog);
		JSONArray errorEntries = analysis.readCachedJson(context, "com_netease_tech_error");
		JSONObject wrapper = new JSONObject();
		JSONObject base_info = analysis.buildBaseInfo();
		try {
			wrapper.put("i", base_info);
			wrapper.put("s", analysis.deviceId + "_" + analysis.startTime);
			JSONObject err = new JSONObject();
			err.put("c", crashLog);
			err.put("t", System.currentTimeMillis());
			wrapper.put("f", err);
			if (errorEntries == null) {
				errorEntries = new JSONArray();
			}
			errorEntries.put(wrapper);
			context.deleteFile("com_netease_tech_error");
			analysis.writeCachedJson(context, errorEntries,
				"com_netease_tech_error");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Dumps logcat once, filtered to AndroidRuntime error lines in raw format, and passes the
	 * package name as shown.
	 */
	private static String readCrashLog(Context context) {
		Process exec = null;
		BufferedReader bufferedReader = null;
		try {
			String packageName = context.getPackageName();
			List<String> logcatItems = new ArrayList<String>();
			logcatItems.add("logcat");
			logcatItems.add("-d");
			logcatItems.add("-v");
			logcatItems.add("raw");
			logcatItems.add("-s");
			logcatItems.add("AndroidRuntime:E");
			logcatItems.add("-p");
			logcatItems.add(packageName);

			exec = Runtime.getRuntime().exec(
				logcatItems.toArray(new String[logcatItems.size()]));
			bufferedReader = new BufferedReader(
				new InputStreamReader(exec.getInputStream()), 1024);
			String line = null;
			String result = "";
			int exceptionCount = 0;
			int packageCount = 0;
			while ((line = bufferedReader.readLine()) != null) {
				// Lines containing "thread attach failed" are left out of the text but still count
				// toward both checks below.
				if (line.indexOf("thread attach failed") < 0) {
					result += line + '\n';
				}
				if (exceptionCount == 0
					&& line.toLowerCase().indexOf("exception") >= 0) {
					exceptionCount = 1;
				}
				if (packageCount == 0
					&& line.indexOf(packageName) >= 0) {
					packageCount = 1;
				}
			}
			// Text is kept only if some line mentions "exception" in any case and some line
			// contains the package name.
			if (result.length() <= 0
				|| exceptionCount == 0
				|| packageCount == 0) {
				result = "";
			}
			// Clear log after catch it.
			try {
				// The buffer is cleared even when the result was discarded, so each crash is
				// picked up at most once.
				Process clearExec = Runtime.getRuntime().exec("logcat -c");
				clearExec.waitFor();
				clearExec.destroy();
			} catch (Exception e) {
				AgentLog.error("MobileAgent", "Failed to clear log");
			}
			return result;
		} catch (Exception e) {
			AgentLog.error("MobileAgent", "Failed to catch error log");
		} finally {
			if (null != bufferedReader) {
				try {
					bufferedReader.close();
				} catch (IOException e) {
				}
			}
			if (null != exec) {
				exec.destroy();
			}
		}
		return "";
	}

	public static void deleteCache(Context context, String name) {
		context.deleteFile(name);
	}

	public static void scheduleReport(MobileAnalysis analysis) {
		analysis.scheduleReport();
	}

	private void scheduleReport() {
		// Queued on the worker thread, after any work already posted.
		this.workerHandler.post(new ReportScheduleTask(this));
	}

	private void flushCache(Context context, String name) {
		this.workerHandler.post(new CacheFlushTask(this, context, name));
	}

	public static boolean isNetworkConnected(MobileAnalysis analysis, Context context) {
		return analysis.isNetworkConnected(context);
	}

	/**
	 * Also overwrites networkType with the active network's lowercase type name, such as "wifi" or
	 * "mobile", which differs from the form stored by initDeviceInfo. Returns true only if the
	 * mobile or Wi-Fi network is connected.
	 */
	private boolean isNetworkConnected(Context context) {
		boolean connected = false;
		ConnectivityManager connectivityManager = (ConnectivityManager) context
			.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			return connected;
		}
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		if (networkInfo == null) {
			return connected;
		}
		try {
			this.networkType = networkInfo.getTypeName().toLowerCase();
		} catch (Exception e) {

		}
		if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
			&& connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)
				.getState() == NetworkInfo.State.CONNECTED) {
			connected = true;
		} else {
			NetworkInfo wifiNetworkInfo = connectivityManager
				.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			if (wifiNetworkInfo != null
				&& wifiNetworkInfo.getState() == NetworkInfo.State.CONNECTED) {
				connected = true;
			}
		}
		return connected;
	}

	public static boolean sendMessage(MobileAnalysis analysis, String url, String body, boolean sync) {
		return analysis.sendMessage(url, body, sync);
	}

	/**
	 * Posts the UTF-8 body with 10-second connect and read timeouts and returns true only on HTTP
	 * 200. With sync set, it reads the response (gunzipped when Content-Encoding contains "gzip")
	 * as a config array and broadcasts the outcome.
	 */
	private boolean sendMessage(String url, String body, boolean sync) {
		boolean res = true;
		HttpPost post = new HttpPost(url);
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 10000);
		HttpConnectionParams.setSoTimeout(httpParams, 10000);
		HttpClient httpClient = new DefaultHttpClient(httpParams);
		ProxyConfigurator.applyProxy(httpClient, context);

		try {
			ByteArrayEntity entity = new ByteArrayEntity(
				body.getBytes("UTF-8"));
			post.setEntity(entity);
			HttpResponse response = httpClient.execute(post);
			int httpCode = response.getStatusLine().getStatusCode();
			if (httpCode == 200) {
				AgentLog.debug(TAG, "Sent message ok");
				if (sync) {
					this.syncState = stateOk;
					this.failCount = 0;

					Intent sendIntent = new Intent();
					sendIntent.setAction(KEY_UPDATE_ACTION);

					// handle data part
					InputStream inputStream = response.getEntity()
						.getContent();
					Header contentEncoding = response.getEntity()
						.getContentEncoding();
					if (contentEncoding != null
						&& contentEncoding.getValue() != null
						&& contentEncoding.getValue().contains("gzip")) {
						inputStream = new GZIPInputStream(inputStream);
					}
					byte[] byteContent = readStream(inputStream);
					if (byteContent != null) {
						String content = new String(byteContent,
							"utf-8");
						parseConfig(content);
						// Only positive prefresh values count. For example, values 2 and 6 give 6
						// hours, posted as 6 * 3600 * 1000 = 21,600,000 ms.
						int nextTime = -1;
						for (ConfigParam c : configs) {
							if (c.refresh > 0 && nextTime < c.refresh) {
								nextTime = c.refresh;
							}
						}
						// Once stop has set running to false, no further refresh is scheduled.
						if (nextTime > 0 && running) {
							// Set next update
							this.mainHandler.postDelayed(
								new ConfigRefreshTask(this),
								nextTime * 3600 * 1000L);
						}
						sendIntent.putExtra("result", true);
						context.sendBroadcast(sendIntent);
					} else {
						sendIntent.putExtra("result", false);
						sendIntent.putExtra("content",
							"stream to byte[] error");
						context.sendBroadcast(sendIntent);
					}
					if (null != inputStream) {
						try {
							inputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else {
				AgentLog.debug(TAG, "Failed to send message.");
				res = false;
				if (sync) {
					// Non-200 codes count as sync failures, with the code as the reason.
					onSyncFailed("httpCode=" + httpCode);
				}
			}
		} catch (ClientProtocolException clientProtocolException) {
			AgentLog.error(TAG,
				"ClientProtocolException,Failed to send message.");
			res = false;
			if (sync) {
				this.onSyncFailed(clientProtocolException.getMessage());
			}
		} catch (IOException e) {
			AgentLog.error(TAG, body.toString());
			AgentLog.error(TAG, "IOException,Failed to send message.");
			res = false;
			if (sync) {
				this.onSyncFailed(e.getMessage());
			}
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return res;
	}

	private void parseConfig(String configJson) {
		// Cleared first, so a JSON error keeps only the entries parsed before it. Each element
		// needs "pname", "pvalue" and an integer "prefresh".
		configs.clear();
		try {
			JSONArray jsonArray = new JSONArray(configJson);

			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject objectAt = jsonArray.getJSONObject(i);
				ConfigParam cfgParam = new ConfigParam();
				cfgParam.name = objectAt.getString("pname");
				cfgParam.value = objectAt.getString("pvalue");
				cfgParam.refresh = objectAt.getInt("prefresh");
				configs.add(cfgParam);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Marks failure, broadcasts the reason and retries after 30 seconds only while failCount is
	 * below 2. For example, the first failure sets failCount to 1 and schedules a retry; the
	 * second sets it to 2 and schedules none.
	 */
	private void onSyncFailed(String errMsg) {
		this.syncState = stateFail;
		++this.failCount;

		Intent sendIntent = new Intent();
		sendIntent.setAction(KEY_UPDATE_ACTION);
		sendIntent.putExtra("result", false);
		sendIntent.putExtra("content", errMsg);
		context.sendBroadcast(sendIntent);

		if (this.failCount < 2) {
			this.mainHandler.postDelayed(new ConfigRetryTask(this),
				30 * 1000);
		}
	}

	/**
	 * Returns null for a null stream or an IOException; otherwise it collects 512-byte reads until
	 * read returns 0 or less.
	 */
	private static byte[] readStream(InputStream inputStream) {
		byte[] byteContent = null;
		if (inputStream != null) {
			ByteArrayOutputStream content = new ByteArrayOutputStream();
			byte[] buffer = new byte[512];
			int readBytes = 0;
			try {
				while ((readBytes = inputStream.read(buffer, 0, 512)) > 0) {
					content.write(buffer, 0, readBytes);
				}
			} catch (IOException e) {
				return null;
			}
			byteContent = content.toByteArray();
		}
		return byteContent;
	}

	/**
	 * Native methods from the library loaded in the static block; calling them without it throws
	 * UnsatisfiedLinkError, which readCachedJson and writeCachedJson catch.
	 */
	public native byte[] method1(String paramString, String appKey);

	public native String method2(byte[] paramArrayOfByte, String appKey);
}
