package com.netease.urs.net;

/**
 * 初始化应用：以appkey/appsecret换取本机的通行证ID和密钥
 */
public class AppKeyRequest extends Request {

	public AppKeyRequest(String appKey, String appSecret) {
		addParam("appkey", appKey);
		addParam("appsecret", appSecret);
	}

	protected String getPath() {
		return ApiConfig.APP_KEY;
	}
}
