/*
 * Base AsyncTask for one ad-server request. StartRequest stores the listener and asks the subclass
 * for request data. doInBackground sends that data through HttpEngine on a worker thread and hands
 * the stream to the subclass parser. onPostExecute then delivers the result to the listener on the
 * UI thread. Network timeouts, network errors and server errors become an AdResponse that wraps
 * the exception.
 */
package com.netease.ad.net;

import android.os.AsyncTask;

import com.netease.ad.comm.net.HttpEngine;
import com.netease.ad.comm.net.HttpRequestData;
import com.netease.ad.comm.net.NetworkErrorException;
import com.netease.ad.comm.net.NetworkTimeoutException;
import com.netease.ad.comm.net.ServerErrorException;
import com.netease.ad.response.AdResponse;

import java.io.InputStream;

/**
 * 网络广告请求器
 * 
 */
public abstract class AbstractAdRequester extends
		AsyncTask<HttpRequestData, Integer, AdResponse> {
	public final static String URL_GET_AD = "http://ads.example/madr";
	public final static String URL_GET_ADS = "http://ads.example/madrs";
	public final static String URL_GET_CITY = "http://ipquery.example/ipquery";
	public final static String URL_STATIC_INFO = "http://ads.example/madfeedback";
	IAdResponseListener listener = null;
	/**
	 * Kept in a field so a subclass parser can read the response status after the request.
	 */
	protected HttpEngine httpEngine = null;

	/**
	 * 任务被取消时的回调接口，释放监听器
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		// Dropping the listener means a cancelled task reports nothing.
		listener = null;
	}

	/**
	 * 任务结束是，将结果返回给监听器
	 */
	@Override
	protected void onPostExecute(AdResponse response) {
		super.onPostExecute(response);
		if (listener != null) {
			listener.OnAdRequestComplete(response);
		}
	}

	/**
	 * 异步请求
	 */
	@Override
	protected AdResponse doInBackground(HttpRequestData... params) {
		AdResponse obj = null;
		httpEngine = HttpEngine.create();
		httpEngine.setCookie(params[0].getCookie());
		try {
			InputStream is = httpEngine.executeHttpRequest(params[0]);
			obj = parseResponse(is);
		} catch (NetworkTimeoutException e) {
			obj = new AdResponse(e);
		} catch (NetworkErrorException e) {
			obj = new AdResponse(e);
		} catch (ServerErrorException e) {
			obj = new AdResponse(e);
		}
		return obj;
	}

	/**
	 * 开始异步请求广告
	 * 
	 * @param adRespListener
	 */
	public void StartRequest(IAdResponseListener adRespListener) {
		listener = adRespListener;
		HttpRequestData[] dataArr = new HttpRequestData[1];
		dataArr[0] = createData();
		// When createData returns null, execution is skipped and the listener is never called. As
		// with any AsyncTask, an instance runs only once.
		if (dataArr[0] != null) {
			this.execute(dataArr);
		}
	}

	/**
	 * 创建请求的URL地址与请求的数据
	 * 
	 * @return 请求的数据
	 */
	abstract HttpRequestData createData();

	/**
	 * 解析广告出来
	 * 
	 * @param in
	 *            广告信息的输入流
	 * @return 解析出的响应
	 */
	abstract AdResponse parseResponse(InputStream in);

}
