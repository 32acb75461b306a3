package com.common.weibo;

import android.os.Environment;

import com.netease.movie.requests.NTESMovieRequestData;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 各微博(0 网易、1 新浪、2 腾讯、3 搜狐)的应用key、OAuth地址及已绑定账号的昵称
 */
public class Configuration {

	/** 分享截图的保存位置 */
	public static String screenshotPath = Environment.getExternalStorageDirectory() + File.separator
			+ "NTESMovie" + File.separator + "screenshot.jpg";

	private static Configuration instance;

	private final Map<Integer, String> nicknames = new HashMap<Integer, String>();

	public static synchronized Configuration getInstance() {
		if (instance == null) {
			instance = new Configuration();
		}
		return instance;
	}

	/** 各微博的OAuth服务器，经应用的服务器设置访问 */
	private static String host(int type) {
		return NTESMovieRequestData.BASE_WEIBO_URL + type;
	}

	public String getConsumerKey(int type) {
		return "YOUR_WEIBO_KEY_" + type;
	}

	public String getConsumerSecret(int type) {
		return "YOUR_WEIBO_SECRET_" + type;
	}

	/** 发微博时带的来源，即应用key */
	public String getSource(int type) {
		return getConsumerKey(type);
	}

	public String getRequestTokenURL(int type) {
		return host(type) + "/oauth/request_token";
	}

	public String getRequestTokenUrl(int type) {
		return getRequestTokenURL(type);
	}

	public String getAccessTokenURL(int type) {
		return host(type) + "/oauth/access_token";
	}

	public String getAccessTokenUrl(int type) {
		return getAccessTokenURL(type);
	}

	public String getAuthorizeURL(int type) {
		return host(type) + "/oauth/authorize";
	}

	public String getAuthorizeUrl(int type) {
		return getAuthorizeURL(type);
	}

	/** 已绑定账号的昵称，未绑定时为空串 */
	public String getNickname(int type) {
		String name = nicknames.get(type);
		return name == null ? "" : name;
	}

	public void setNickname(int type, String nickname) {
		nicknames.put(type, nickname);
	}
}
