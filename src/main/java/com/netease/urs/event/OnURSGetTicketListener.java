package com.netease.urs.event;

/**
 * 获取ticket的结果回调：code为200时ticket为解密后的内容
 */
public interface OnURSGetTicketListener {

	void onCompleted(int code, String ticket);
}
