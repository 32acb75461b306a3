/*
 * Collects app performance data (page durations, URL request timings and a launch interval) into
 * one JSON session object and uploads queued sessions to a stats endpoint. A singleton is created
 * when the class loads, and all network and file work runs on one background HandlerThread through
 * sendHandler, so posted tasks run one at a time in order. init gathers device and app info,
 * builds the first session and starts launch timing. endSession appends finished page events, adds
 * the session to a private cache file, opens a fresh session and then tries to upload the cache.
 * Public recorders are synchronized because they share currentSession and pageMap with the
 * background thread.
 */
package com.netease.mobilebench;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.netease.tech.analysis.Logger;
import com.netease.tech.analysis.MobileAnalysis;

import unnamed.Base64Codec;
import unnamed.ProxyConfigurator;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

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

public class MobileBench {
	
	/**
	 * Also used as the name of the background HandlerThread.
	 */
	private static final String TAG = "ntes_benchmark";
	
	private static final String URL = "https://stats.example/pfm";
	private static final String URL_IP = "http://stats.example/ip";
	
	private static final String ENCODE = "utf-8";
	/**
	 * Private app file that queues saved sessions as Base64 text until an upload returns HTTP 200.
	 */
	private static final String EVENT_FILE = "com_netease_benchmark_file";
	private final int SDK_VER = 1;
	
	/**
	 * Set only when the native library loads; without it, sessions are neither read from nor
	 * written to the cache file.
	 */
	private static boolean loaded = false;
	
	/**
	 * Guards init so repeated calls after the first success do nothing.
	 */
	boolean running;
	private String appid;
	private String version;
	private String channel;
	private String resolution;
	private String xData;
	
	private String imei;
	private String virtualIMEI;
	
	/**
	 * Shape is {"i": info, "url": [], "page": [], "launch": {}}; it is replaced by a new object
	 * after each save.
	 */
	private JSONObject currentSession;
	
	private String netTypeName;
	private String model;
	private String os;
	private String operator;
	/**
	 * Regex patterns built by addForbiddenHost; a URL whose host fully matches any of them is not
	 * recorded.
	 */
	private ArrayList<String> hostList = new ArrayList<String>();
	/**
	 * Exact URL strings; a URL equal to any of them is not recorded.
	 */
	private ArrayList<String> urlList = new ArrayList<String>();

	private static final MobileBench instance;
	
	private Context mContext;
	
	
	/**
	 * Posts to the background looper, so IP lookup, saving and upload tasks never overlap each
	 * other.
	 */
	private Handler sendHandler;
	
	/**
	 * Start and end times in milliseconds for one activity instance; et stays 0 until a finish is
	 * recorded.
	 */
	class PageEvent{
		public String name;
		public long st;
		public long et;
	}
	/**
	 * Keyed by the activity's hashCode as a string, so start and finish for the same instance meet
	 * in one entry.
	 */
	HashMap<String, PageEvent> pageMap = new HashMap<String, PageEvent>();
	
	static {
        // Loading the library before the singleton is built means loaded is final by the time any
        // instance method can run.
        try {
            System.loadLibrary("ntes_lottery");
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
        	e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        }
		
		instance = new MobileBench(); 
	}

	/**
	 * Starts a dedicated looper thread that lives for the process, since the singleton is never
	 * released.
	 */
	private MobileBench() {
		HandlerThread handlerThread = new HandlerThread(TAG);
		handlerThread.start();
		sendHandler = new Handler(handlerThread.getLooper());
	}

	public static MobileBench getInstance() {
		return instance;
	}
	
	public void init(Context appContext, String virtualIMEI) {
		init(appContext, virtualIMEI, null);
	}
	
	/**
	 * getInfo must run before initSession because createInfo copies the fields it fills, and
	 * initSession must run before startSession because addLaunchStartEvent reads the "launch"
	 * object.
	 */
	public void init(Context appContext, String virtualIMEI, String xData) {
		if (!running) {
			mContext = appContext;
			this.virtualIMEI = virtualIMEI;
			this.xData = xData;
			getInfo(appContext);
			initSession();
			startSession(appContext);
			running = true;
		}
	}
	
	
	/**
	 * Builds an empty session around a snapshot of the current device info; the IP is filled in
	 * later on the background thread.
	 */
	private void initSession(){
		this.currentSession = new JSONObject();
		JSONObject obj = createInfo();
		try {
			this.currentSession.put("i", obj);
			JSONArray urlArray = new JSONArray();
			this.currentSession.put("url", urlArray);
			JSONArray pageArray = new JSONArray();
			this.currentSession.put("page", pageArray);
			JSONObject launch = new JSONObject();
			this.currentSession.put("launch", launch);
		} catch (JSONException e) {
			e.printStackTrace();
			// A null session makes saveEvent skip saving.
			this.currentSession = null;
		}
		// Posted rather than called, because the HTTP lookup must not block the caller's thread.
		sendHandler.post(new Runnable() {
			
			@Override
			public void run() {
				getIpAddress();
			}
		});
	}
	
	/**
	 * Fetches the public IP as plain text with 10-second connect and read timeouts, and writes the
	 * trimmed body into the session's "i" object as "ip"; the return value is always an empty
	 * string.
	 */
	private String getIpAddress() {
		
		HttpGet httpget = new HttpGet(URL_IP);
		// 设置请求超时10秒
		HttpParams params = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(params);
		ProxyConfigurator.applyProxy(httpclient, mContext);
		try {
			HttpResponse response = httpclient.execute(httpget);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				InputStream is = response.getEntity().getContent();
				ByteArrayOutputStream out = new ByteArrayOutputStream();

				int c = 0;
				byte[] b = new byte[2048];
				try {
					// Copies the whole response body in 2048-byte chunks before decoding it with
					// the platform default charset.
					while ((c = is.read(b)) > 0) {
						out.write(b, 0, c);
					}
					byte[] bs = out.toByteArray();
					String ip = new String(bs);
					ip = ip.trim();
					((JSONObject)currentSession.get("i")).put("ip", ip);
				} catch (IOException e) {
					e.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			Logger.i(TAG, "Failed to send message.");

		} catch (ClientProtocolException e) {
			Logger.e(TAG, "ClientProtocolException,Failed to send message.");
		} catch (IOException e) {
			Logger.e(TAG, "IOException,Failed to send message.");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return "";
	}
	
	public void setXData(String xData) {
		this.xData = xData;
	}
	
	/**
	 * Returns "unknown" without the network-state permission or without a connection, "WIFI" when
	 * Wi-Fi is connected, otherwise the mobile subtype name such as "LTE".
	 */
	public String getAccess(Context context) {
		String access = "unknown";
		PackageManager pm = context.getPackageManager();
		if (pm.checkPermission(android.Manifest.permission.ACCESS_NETWORK_STATE,
				context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {

			ConnectivityManager conMan = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (conMan == null) {
			} else {
				NetworkInfo wifiInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null
						&& wifiInfo.getState() == NetworkInfo.State.CONNECTED) {
					access = "WIFI";
				} else {
					NetworkInfo mobileInfo = conMan.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (mobileInfo != null
							&& mobileInfo.getState() == NetworkInfo.State.CONNECTED) {
						String typeName = mobileInfo.getSubtypeName();
						access = typeName;
					}
				}
			}
		}
		return access;
	}

	/**
	 * @param url
	 * @param st 请求开始时间, 单位为毫秒
	 * @param et 接收到服务器返回数据的时间, 单位为毫秒
	 * @param c 如果请求失败, 错误码
	 * @param e 如果请求失败, 错误信息
	 */
	public synchronized void addUrlEvent(String url, long st, long et, int c, String e) {
		try {
			Uri uri = Uri.parse(url);
			String host = uri.getHost();
			// Forbidden-host patterns are checked first, then exact forbidden URLs; a null host
			// skips only the host check.
			for (String s: hostList) {
				if (host != null && host.matches(s)) {
					return;
				}
			}
			for (String s: urlList) {
				if (url.equals(s)) {
					return;
				}
			}
			// Stored under short keys n, st, et, c, e, which createInfo and the server payload
			// also use in abbreviated form.
			JSONObject obj = new JSONObject();
			obj.put("n", url);
			obj.put("st", st);
			obj.put("et", et);
			obj.put("c", c);
			obj.put("e", e);
			JSONArray urlArray = currentSession.getJSONArray("url");
			urlArray.put(obj);
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
	}
	
	public synchronized void addPageStartEvent(Activity activity) {
		if (activity != null) {
			long st = System.currentTimeMillis();
			PageEvent e = new PageEvent();
			e.st = st;
			e.name = activity.getClass().getName();
			// A second start for the same instance replaces the earlier entry, losing its times.
			pageMap.put("" + activity.hashCode(), e);
		}
	}
	
	public synchronized void addPageFinishEvent(Activity activity) {
		if (activity != null) {
			long et = System.currentTimeMillis();
			PageEvent e = pageMap.get("" + activity.hashCode());
			// Only the first finish is kept; a finish with no matching start is ignored.
			if (e != null && e.et == 0) {
				e.et = et;
			}
		}
	}
	
	/**
	 * Records st only once per session, so calling init again after a restart does not move the
	 * launch start.
	 */
	private void addLaunchStartEvent() {
		try {
			long st = System.currentTimeMillis();
			JSONObject obj = currentSession.getJSONObject("launch");
			if (!obj.has("st")) {
				obj.put("st", st);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public synchronized void addLaunchFinishEvent() {
		try {
			long et = System.currentTimeMillis();
			JSONObject obj = currentSession.getJSONObject("launch");
			// The end time is set only after a start exists and only once, so the first finish
			// call after init wins.
			if (!obj.has("et") && obj.has("st")) {
				obj.put("et", et);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private SharedPreferences getSessionHeader(Context context) {
		return context.getSharedPreferences("com_netease_benchmark_header",
				Context.MODE_PRIVATE);
	}

	/**
	 * 添加不需要上报的域名
	 * @param host
	 */
	public void addForbiddenHost(String host) {
		// Turns wildcards into regex: "img*" becomes "img\w*", which String.matches accepts for
		// the whole host "img01"; "?" stands for exactly one word character.
		String s = host.replace("*", "\\w*").replace("?", "\\w");
		hostList.add(s);
	}
	
	/**
	 * 添加不需要上报的url
	 * @param url
	 */
	public void addForbiddenUrl(String url) {
		urlList.add(url);
	}
	
	private boolean isValidID(String ID) {
		
		// IDs shorter than 10 characters, or null, are rejected before trimming.
		if (null == ID  || ID.length() < 10) {
			return false;
		}
		
		String trimed = ID.trim();
		boolean allZero = false;
		// Returns true on the first character that is neither '0' nor ':', so "0000000000" and
		// "00:00:00:00:00:00" are both rejected.
		for (int i = 0; i < trimed.length(); i++) {
			if (trimed.charAt(i) != '0' && trimed.charAt(i) != ':') {
				allZero = true;
				break;
			}
		}
		
		return allZero;
	}
	
	/**
	 * Fills the fields that createInfo later copies; returns false early when metadata, telephony
	 * or a usable device ID is unavailable, leaving later fields unset.
	 */
	private boolean getInfo(Context context) {
		
		//////////////////////////////////////////////////////////// read app version
		PackageManager pm = context.getPackageManager();
		try {
			ApplicationInfo appInfo = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			if (null == appInfo) {
				Logger.e(TAG, "info is null.");
				return false;
			}

			Object appKeyValue = appInfo.metaData == null ? null : appInfo.metaData.get("APPKEY");
			if (appKeyValue != null) {
				appid = appKeyValue.toString();
			}
			Object versionValue = appInfo.metaData == null ? null : appInfo.metaData.get("VERSION");
			version = versionValue == null ? null : versionValue.toString();
			Object channelValue = appInfo.metaData == null ? null : appInfo.metaData.get("Channel");
			channel = channelValue == null ? null : channelValue.toString();
			// Falls back to "default" when the manifest has no Channel entry.
			if (null == channel) {
				channel = "default";
			}

			////////////////////////////////////////////////////////////// read imei
			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if (null == tMgr) {
				Logger.w(TAG, "No IMEI.");
				return false;
			}
			
			model = Build.MODEL;
			os = Build.VERSION.RELEASE;
			netTypeName = getAccess(context);
			
			String op = "";
			// 尝试获取运营商信息
			int simState = tMgr.getSimState();
			// Operator stays empty unless the SIM is ready and its code matches one of the listed
			// values.
			if (simState == TelephonyManager.SIM_STATE_READY) {
				op = tMgr.getSimOperator();
				if (op != null) {
					if (op.equals("46000") || op.equals("46002")
							|| op.equals("46007")) {
						operator = "CM";
					} else if (op.equals("46001")) {
						operator = "CU";
					} else if (op.equals("46003")) {
						operator = "CT";
					}
				} else {
					operator = "";
				}
			} else {
				operator = "";
			}
			
			try {
				imei = tMgr.getDeviceId();
			} catch (SecurityException e) {
				imei = null;
			}
			// Tries the telephony device ID, then the Wi-Fi MAC, then the caller's virtualIMEI;
			// the MAC is also rejected when it equals the fixed placeholder address.
			if (!isValidID(imei)) {
				WifiManager wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
				WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
				imei = wifiInfo.getMacAddress();
				if (!isValidID(imei) || "02:00:00:00:00:00".equals(imei)) {
					Logger.w(TAG, "No WIFI MAC..");
					imei = virtualIMEI;
					if (!isValidID(imei)) {
						return false;
					}
				}
			}
			
			// resolution
			DisplayMetrics dm = new DisplayMetrics();  
			WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);  
			windowManager.getDefaultDisplay().getMetrics(dm);
	        // Stored as width*height in pixels, for example "1080*1920".
	        resolution = dm.widthPixels + "*" + dm.heightPixels;
	        
			SharedPreferences app_preferences = getSessionHeader(context);
			if (app_preferences == null) {
				Logger.e(TAG, "header_preferences == null.");
				return false;
			}
			
			SharedPreferences.Editor editor = app_preferences.edit();
			// The first channel ever saved wins: later manifest values are replaced by the stored
			// one.
			String saved_channel_id = app_preferences.getString("channel", "");
			if (TextUtils.isEmpty(saved_channel_id)) {
				editor.putString("channel", channel);
			}else{
				channel = saved_channel_id;
			}
			editor.commit();
			
		} catch (PackageManager.NameNotFoundException e) {
			Logger.e(TAG, "NameNotFoundException", e);
		}

		// A missing package still reports success, with all fields left as they were.
		return true;
	}

	public void setAppId(String appId) {
		if (appId != null && appId.length() > 0) {
			appid = appId;
		}
	}

	/**
	 * The receiver is registered once and re-triggers the IP lookup when connectivity returns.
	 */
	private void startSession(final Context context) {
		if (this.eventBroadcastReceiver == null) {
			this.eventBroadcastReceiver = new EventBroadcastReceiver();
			this.eventBroadcastReceiver.register(mContext);
		}
		// Uploads any sessions cached by earlier runs before this session starts timing.
		tryToSendMessage(context, EVENT_FILE);
		addLaunchStartEvent();
	}
	
	public void endSession(final Context context) {
		// Save is posted before send on the same serial handler, so the upload sees the session
		// just written.
		saveEventsAsync(context);
		tryToSendMessage(context, EVENT_FILE);
		if (this.eventBroadcastReceiver != null) {
			try {
				this.eventBroadcastReceiver.unregister(mContext);
				this.eventBroadcastReceiver = null;
			} catch (Exception e) {
			}
		}
	}
	
	private String catchLaunchLog(Context context) {
		String result = "";
		try {
			String packageName = context.getPackageName();
			String log = "";
			boolean init = false;
			boolean isFirst = false;
			ArrayList<String> cmd = new ArrayList<String>();
			cmd.add("logcat");
			cmd.add("-d");
			cmd.add("-s");
			cmd.add("ActivityManager:I");
			cmd.add("-p");
			cmd.add(packageName);
			
			Process process = Runtime.getRuntime().exec(cmd.toArray(new String[cmd.size()]));
			BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024); 
			String line = bufferedReader.readLine(); 
			while (line != null) { 
				line = bufferedReader.readLine();
			}
			if (log.length() > 0 && init && isFirst) {
				result = log;
			}
			Runtime.getRuntime().exec("logcat -c");
		} catch (Exception e) {
		}
		return result;
	}
	
	
	private void saveEventsAsync(final Context context) {
		sendHandler.post(new Runnable() {
			
			@Override
			public void run() {
				saveEvent(context);
			}
		});
	}
	
	/**
	 * Runs on the background thread; it merges the cache file with the finished session and
	 * rewrites the file from scratch, then opens a new session so later events land in it.
	 */
	private synchronized void saveEvent(final Context context) {
		if (currentSession == null) {
			return;
		}
		try {
			JSONArray sessions = getCachedMessageBody(context, EVENT_FILE);
			if (sessions == null) {
				sessions = new JSONArray();
			}
			Iterator<Map.Entry<String, PageEvent>> iter = pageMap.entrySet().iterator();
			JSONArray array = currentSession.getJSONArray("page");
			while (iter.hasNext()) {
				Map.Entry<String, MobileBench.PageEvent> entry = iter.next();
				MobileBench.PageEvent event = entry.getValue();
				try {
					JSONObject obj = new JSONObject();
					obj.put("n", event.name);
					obj.put("st", event.st);
					obj.put("et", event.et);
					array.put(obj);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Cleared so the next session reports only pages started after this save.
			pageMap.clear();
			sessions.put(currentSession);
			// Deleted first so openFileOutput starts from an empty file for the full, merged
			// array.
			deleteCacheFile(context, EVENT_FILE);
			cacheJSONArrayBody(context, sessions, EVENT_FILE);
			initSession();
		} catch (Exception e) {
		}
	}
	
	/**
	 * Reads the whole file as text, Base64-decodes it and passes it with appid to
	 * MobileAnalysis.method2 before parsing it as a JSON array; any failure, or an empty file,
	 * yields null, which saveEvent treats as an empty queue.
	 */
	private JSONArray getCachedMessageBody(final Context context, final String file_name) {
		if (!loaded) {
			return null;
		} 
		JSONArray sessions = null;
		
		FileInputStream file_input = null;
		try {
			file_input = context.openFileInput(file_name);
			StringBuffer json_text = new StringBuffer();
			byte[] buffer = new byte[512];
			while (true) {
				int read_bytes = file_input.read(buffer);
				if (read_bytes == -1) {
					break;
				} else {
					json_text.append(new String(buffer, 0, read_bytes));
				}
			}
			if (json_text.length() == 0)
				return null;
			// The appid given here must match the one used by cacheJSONArrayBody, or the text will
			// not parse back into JSON.
			String dec = MobileAnalysis.getInstance().method2(Base64Codec.decode(json_text.toString()), appid);
			sessions = new JSONArray(dec);
		}catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		}catch (FileNotFoundException e) {
			Logger.i(TAG, "getCachedMessageBody FileNotFoundException");
		}catch (OutOfMemoryError e) {
			Logger.e(TAG, "OutOfMemoryError");
		} catch (JSONException e) {
			Logger.i(TAG, "Fail to construct json message.");
		}catch (Exception e) {
			Logger.i(TAG, "getCachedMessageBody Exception");
		}finally {
			if (file_input != null) {
				try{
					file_input.close();
				}catch (IOException e) {
					Logger.e(TAG, "FileInputStream close IOException");
				}
			}
		}
		return sessions;
	}
	
	/**
	 * Passes the array text and appid to MobileAnalysis.method1, then writes the Base64 form of
	 * the result as UTF-8, replacing the file's contents.
	 */
	private void cacheJSONArrayBody(final Context context, final JSONArray object, final String file_name) {
		if (!loaded) {
			return;
		}
		FileOutputStream file_output = null;
		try {
			file_output = context.openFileOutput(file_name, Context.MODE_PRIVATE);
			byte[] d = MobileAnalysis.getInstance().method1(object.toString(), appid);
			file_output.write(Base64Codec.encode(d).getBytes(ENCODE));
		} catch (UnsatisfiedLinkError e) {
			e.printStackTrace();
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
			Logger.e(TAG, "cacheJSONArrayBody IOException");
		} finally {
			if (file_output != null) {
				try {
					file_output.close();
				} catch (IOException e) {
					Logger.e(TAG, "FileOutputStream close IOException");
				}
			}
		}
	}
	
	
	/**
	 * Short keys keep each session small; "op" and "x" are left out when empty instead of being
	 * sent blank.
	 */
	private JSONObject createInfo() {
		JSONObject root = new JSONObject();
		try {
			root.put("u", imei);
			root.put("sv", "1");// 版本
			root.put("id", appid);
			root.put("v", version);
			root.put("c", channel);
			root.put("r", resolution);
			root.put("nt", netTypeName);
			if (!TextUtils.isEmpty(operator)) {
				root.put("op", operator);
			}
			root.put("m", model);
			root.put("o", os);
			if (!TextUtils.isEmpty(xData)) {
				root.put("x", xData);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return root;
	}

	private void deleteCacheFile(Context context, String file_name) {
		context.deleteFile(file_name);
	}


	/**
	 * Sends the cached file's Base64 text unchanged; the file is deleted only after a 200
	 * response, so a failed or offline attempt keeps the data for a later call.
	 */
	private void tryToSendMessage(final Context context, final String file_name) {
		sendHandler.post(new Runnable() {

			@Override
			public void run() {
				try {
					FileInputStream file_input = context
							.openFileInput(file_name);
					StringBuffer json_text = new StringBuffer();
					byte[] buffer = new byte[512];
					while (true) {
						int read_bytes = file_input.read(buffer);
						if (read_bytes == -1) {
							break;
						} else {
							json_text.append(new String(buffer, 0, read_bytes));
						}
					}
					file_input.close();
					if (json_text.length() == 0)
						return;
					JSONObject data = new JSONObject();
					try {
						data.put("p", appid);
						// The payload is {"p": appid, "d": cached text}, posted as UTF-8 bytes.
						data.put("d", json_text.toString());
						if (isNetworkAvailable(context)) {
							if (sendMessage(URL, data.toString())) {
								deleteCacheFile(context, file_name);
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}

				} catch (FileNotFoundException e) {
				} catch (IOException e) {
				}
			}
		});

	}
	
	/**
	 * True when either the mobile or the Wi-Fi network reports CONNECTED; as a side effect it
	 * updates netTypeName from the active network's lowercase type name.
	 */
	private boolean isNetworkAvailable(final Context context) {
		boolean netstate = false;
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivity != null) {
			NetworkInfo info = connectivity.getActiveNetworkInfo();
			if (info != null) {
				try {
					netTypeName = info.getTypeName().toLowerCase(Locale.CHINA);
				} catch (Exception e) {}
				if (connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE) != null
						&& connectivity.getNetworkInfo(
								ConnectivityManager.TYPE_MOBILE).getState() == NetworkInfo.State.CONNECTED) {
					netstate = true;
				} else {
					NetworkInfo wifi_network = connectivity
							.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifi_network != null) {
						if (wifi_network.getState() == NetworkInfo.State.CONNECTED) {
							netstate = true;
						}
					}
				}
			}
		}
		return netstate;
	}
	
	/**
	 * Returns true only on HTTP 200; timeouts, protocol errors and other status codes all return
	 * false, and the client is shut down in every case.
	 */
	private boolean sendMessage(final String url, final String message) {
		boolean result = false;
		String encode = "UTF-8";
		HttpPost httppost = new HttpPost(url);
		// 设置请求超时10秒
		HttpParams params = new BasicHttpParams();
		int timeoutConnection = 10000;
		HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
		int timeoutSocket = 10000;
		HttpConnectionParams.setSoTimeout(params, timeoutSocket);

		HttpClient httpclient = new DefaultHttpClient(params);
		ProxyConfigurator.applyProxy(httpclient, mContext);
		try {
			ByteArrayEntity bae = new ByteArrayEntity(message.getBytes(encode));
			httppost.setEntity(bae);
			HttpResponse response = httpclient.execute(httppost);
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				result = true;
				Logger.i(TAG, "Sent message ok");
			}else{
				Logger.i(TAG, "Failed to send message.");
			}

		} catch (ClientProtocolException e) {
			Logger.e(TAG, "ClientProtocolException,Failed to send message.");
		} catch (IOException e) {
			Logger.e(TAG, "IOException,Failed to send message.");
		} finally {
			httpclient.getConnectionManager().shutdown();
		}
		return result;
	}

	/**
	 * Listens only for connectivity changes; each change with a connection posts another IP lookup
	 * into the current session.
	 */
	private class EventBroadcastReceiver extends BroadcastReceiver {
		public static final String CONNECTIVITY_CHANGE_ACTION = "android.net.conn.CONNECTIVITY_CHANGE";
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (CONNECTIVITY_CHANGE_ACTION.equals(action)) {
				if (isNetworkAvailable(context)) {
					sendHandler.post(new Runnable() {

						@Override
						public void run() {
							getIpAddress();
						}
					});
				}
			}
		}
		
		public void register(final Context context) {
			IntentFilter f = new IntentFilter();
			f.addAction(CONNECTIVITY_CHANGE_ACTION);
			context.registerReceiver(this, f);
		}
		public void unregister(final Context context) {
			context.unregisterReceiver(this);
		}
	}
	/**
	 * Null before startSession and after a successful unregister in endSession, which lets the
	 * next startSession register a new receiver.
	 */
	private EventBroadcastReceiver eventBroadcastReceiver;
}
