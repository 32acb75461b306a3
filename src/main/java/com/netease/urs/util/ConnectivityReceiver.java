package com.netease.urs.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;

import com.netease.urs.http.ProxyAddress;
import com.netease.urs.http.RequestConfig;

/**
 * 当前网络的代理设置：移动网络下有系统代理时请求经由该代理发出
 */
public class ConnectivityReceiver {

	private static ConnectivityReceiver instance;

	private Context context;

	private final RequestConfig config = new RequestConfig();

	private boolean proxy;

	public static synchronized ConnectivityReceiver getInstance() {
		if (instance == null) {
			instance = new ConnectivityReceiver();
		}
		return instance;
	}

	public void init(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		refresh();
	}

	@SuppressWarnings("deprecation")
	public void refresh() {
		proxy = false;
		config.setProxy(null);
		if (context == null) {
			return;
		}
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		if (info != null && info.getType() == ConnectivityManager.TYPE_MOBILE) {
			String host = Proxy.getDefaultHost();
			if (!StringUtil.isEmpty(host)) {
				config.setProxy(new ProxyAddress(host, String.valueOf(Proxy.getDefaultPort())));
				proxy = true;
			}
		}
	}

	public boolean hasProxy() {
		return proxy;
	}

	public RequestConfig getConfig() {
		return config;
	}
}
