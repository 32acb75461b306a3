package com.netease.urs.event;

/**
 * 登录结果回调
 */
public interface OnURSLoginListener {

	void onLoginSuccess(String token, String username, String body);

	void onLoginFailed(int code, String message);
}
