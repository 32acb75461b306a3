package com.common.async_http;

/**
 * 请求进度监听器
 */
public interface IResponseProgressListener {

	public void onProgress(int progress);
}
