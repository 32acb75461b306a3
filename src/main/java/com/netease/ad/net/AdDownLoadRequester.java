/*
 * Downloads a file from one URL and saves it as temp.apk in an AdImgCache directory, showing a
 * status-bar notification before the transfer starts. It replaces the base doInBackground with a
 * plain HttpURLConnection, so the base HttpEngine is not used. The saved file or a failure code
 * reaches the listener in a DownLoadResponse.
 */
package com.netease.ad.net;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.netease.ad.AdManager;
import com.netease.ad.comm.net.HttpRequestData;
import com.netease.ad.document.AdImgCache;
import com.netease.ad.response.AdResponse;
import com.netease.ad.response.DownLoadResponse;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * 下载请求器
 * 
 */
public class AdDownLoadRequester extends AbstractAdRequester {
	String appName = "";
	String ticker = null;
	String title = null;
	/**
	 * Set while a stream is being copied; parseResponse skips the copy when it is already set.
	 */
	boolean writing = false;
	private Context host = null;
	private NotificationManager mNotificationManager;
	HttpRequestData data = null;

	/**
	 * 创建下载请求器
	 * 
	 * @param url
	 *            下载地址
	 * @param name
	 *            应用的名字
	 */
	public AdDownLoadRequester(String url, String name, String ticker, String title, long time) {
		super();
		appName = name;
		this.ticker = ticker;
		this.title = title;
		// The context comes from the AdManager singleton and is used for the notification and its
		// intent.
		host = AdManager.getInstance().getContent();
		data = new HttpRequestData();
		data.setUrl(url);
	}
        
        public AdDownLoadRequester(String url) {
                // Null ticker and title make the notification fall back to its default texts.
                this(url, null, null, null, 0);
        }

	/**
	 * 创建请检查数据
	 */
	@Override
	HttpRequestData createData() {
		// Returns the request built in the constructor, so StartRequest always executes.
		return data;
	}

	/**
	 * 下载暂时不需要解析，直接保存到存储卡上
	 */
	@Override
	AdResponse parseResponse(InputStream in) {
		DownLoadResponse respone = new DownLoadResponse();
		// When a copy is already running, the response goes back with neither a file nor a result
		// set.
		if (!writing) {
			FileOutputStream out = null;
			try {
				writing = true;

				File file = new File(AdImgCache.getDirPath(2)
						+ File.separator + "temp" + ".apk");
				// Any earlier download at the same path is deleted first, so the file holds only
				// this stream.
				if (file.exists()) {
					file.delete();
				}
				file.createNewFile();
				out = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				// Copies 1 KB at a time until read returns zero or -1.
				while (true) {
					int size = in.read(buf);
					if (size > 0) {
						out.write(buf, 0, size);
					} else {
						break;
					}
				}
				out.flush();
				out.close();
				in.close();

				// Success sets result 0 and the saved file, while I/O failures set -1. The finally
				// block closes both streams again and ignores any errors.
				respone.iResult = 0;
				respone.file = file;
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				respone.iResult = -1;
			} catch (IOException e) {
				e.printStackTrace();
				respone.iResult = -1;
			} finally {
				if (out != null) {
					try {
						out.close();
					} catch (IOException e) {
					}
				}
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
		writing = false;
		return respone;
	}

	protected void onPreExecute() {
		// Runs on the UI thread before doInBackground, so the notification appears before the
		// transfer begins.
		showNotification();
		super.onPreExecute();
	};

	private void showNotification() {
		// 获得NotificationManager引用
		mNotificationManager = (NotificationManager) host
				.getSystemService(Context.NOTIFICATION_SERVICE);

		// 获得所点击的intent
		Intent intent = new Intent(host, host.getClass());
		// Tapping the notification reopens the host's own class; SINGLE_TOP reuses that activity
		// if it is already on top.
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent pi = PendingIntent.getActivity(host, 0, intent, 0);

		int icon = android.R.drawable.btn_star;
		CharSequence tickerText = ticker != null ? ticker : "正在下载";
		long when = System.currentTimeMillis();

		// 定义Notification的各种属性
		Notification notification = new Notification(icon, tickerText, when);
		// The notification is removed once it is tapped.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		CharSequence contentTitle = title != null ? title : "示例广告";
		CharSequence contentText = "已下载";

		notification.setLatestEventInfo(host, contentTitle, contentText, pi);

		// A fixed id makes each new download notification replace the previous one.
		final int NOTIFICATION_ID = 999;
		// 把Notification传递给NotificationManager
		mNotificationManager.notify(NOTIFICATION_ID, notification);

	}

	@Override
	protected AdResponse doInBackground(HttpRequestData... params) {
		AdResponse obj = null;
		if (params != null) {
			HttpRequestData data = params[0];
			HttpURLConnection httpCon = null;
			try {
				httpCon = (HttpURLConnection) new URL(data.getUrl())
						.openConnection();
				httpCon.setDoInput(true);
				httpCon.connect();
				// Only an HTTP 200 body is saved. Any other status, a bad URL or an I/O error
				// gives result -1, and the connection is closed in every case.
				if (httpCon.getResponseCode() == HttpURLConnection.HTTP_OK) {
					obj = parseResponse(httpCon.getInputStream());
				} else {
					obj = failResponse();
				}
			} catch (MalformedURLException e) {
				e.printStackTrace();
				obj = failResponse();
			} catch (IOException e) {
				e.printStackTrace();
				obj = failResponse();
			} finally {
				if (httpCon != null) {
					httpCon.disconnect();
				}
			}
		}
		// Null when params is null.
		return obj;

	}

	private AdResponse failResponse() {
		DownLoadResponse r = new DownLoadResponse();
		r.iResult = -1;
		return r;
	}

	protected void onPostExecute(AdResponse result) {
		super.onPostExecute(result);
	};

}
