package com.netease.urs.net;

/**
 * 通知服务器删除token
 */
public class LogoutRequest extends Request {

	public LogoutRequest(String token, String id) {
		addParam("token", token);
		addParam("id", id);
	}

	protected String getPath() {
		return ApiConfig.LOGOUT;
	}
}
