package com.netease.urs.net;

/**
 * 请求结果回调，在主线程调用
 */
public interface ResponseListener {

	void onResponse(Response response);
}
