package com.netease.urs.event;

/**
 * 注销结果回调
 */
public interface OnURSLogoutListener {

	void onLogoutSuccess();

	void onLogoutFailed(int code, String message);
}
