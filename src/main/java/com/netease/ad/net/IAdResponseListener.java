package com.netease.ad.net;

import com.netease.ad.response.AdResponse;

/**
 * 广告监听器，网络广告请求器将请求到的广告，通知给监听器，用来处理异步请求
 * 
 */
public interface IAdResponseListener {
	/**
	 * 当广告网络请求完成时回调该接口
	 * 
	 * @param result
	 *            请求回来的广告
	 */
	void OnAdRequestComplete(AdResponse result);
}
