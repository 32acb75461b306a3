package com.common.weibo;

/**
 * 微博请求完成时的回调
 */
public interface WeiboRequestObserver<T> {

	void onRequestCompleted(T response);
}
