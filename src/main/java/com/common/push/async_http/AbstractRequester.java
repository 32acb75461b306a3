/*
 * Runs one HTTP request as a background task and hands the outcome to a listener as a
 * BaseResponse. StartRequest stores the listener, builds the request with createSendData and
 * executes the task. On the worker, doInBackground opens the response stream through a fresh
 * HttpEngine, gunzipping it when asked, and passes it to the subclass's parser. Known network
 * exceptions become error codes. onPostExecute delivers the result, while cancelling delivers a
 * user-cancel code and aborts the engine that doInBackground may still be using.
 */
package com.common.push.async_http;

import android.os.Handler;

import com.common.push.Log.AppLog;
import com.common.push.net.HttpEngine;
import com.common.push.net.HttpRequestData;
import com.common.push.net.NetworkErrorException;
import com.common.push.net.NetworkTimeoutException;
import com.common.push.net.ServerErrorException;
import com.common.util.Tools;
import com.netease.pushcenter.moviehost.AppContext;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

/**
 * 抽象请求器
 * 
 */
@SuppressWarnings("deprecation")
public abstract class AbstractRequester extends AsyncTaskEx<HttpRequestData, Integer, BaseResponse> {

	/**
	 * 请求回调监听器
	 */
	IResponseListener listener = null;

	/**
	 * 进度监听器
	 */
	IResponseProgressListener progressListener;

	/**
	 * Body length reported by the engine, filled in by doInBackground; stays -1 until then.
	 */
	protected int length = -1;

	private Handler handler = new RequestHandler(this);

	/**
	 * Set per attempt by getInputstream, cleared in doInBackground's finally, and aborted by
	 * onCancelled when still present.
	 */
	HttpEngine httpEngine = null;

	/**
	 * 获取进度监听器
	 * 
	 * @return
	 */
	public IResponseProgressListener getProgressListener() {
		return progressListener;
	}

	@Override
	protected void onProgressUpdate(Integer... values) {
		// 返回当前的下载进度
		super.onProgressUpdate(values);

		// Only values[0] is used; doInBackground publishes a single 100 once parsing has finished.
		if (progressListener != null && values != null) {
			progressListener.onProgress(values[0]);
		}
	}

	@Override
	protected void onCancelled() {

		super.onCancelled();

		// Cancellation is reported as ERR_CODE_USER_CANCEL; the listener is then cleared so this
		// task reports to it no further.
		if (listener != null) {
			BaseResponse response = new BaseResponse();
			response.setRetcode(BaseResponse.ERR_CODE_USER_CANCEL);
			listener.onRequestComplete(response);
		}

		listener = null;

		if (httpEngine != null) {
			httpEngine.abort();
		}
	}

	/**
	 * 是否正在执行
	 * 
	 * @return
	 */
	public boolean isRunning() {
		// PENDING counts as running, so a task not yet started can still be cancelled by
		// breakHttpTask.
		return (getStatus() == Status.RUNNING || getStatus() == Status.PENDING);
	}

	/**
	 * 尝试停止掉网络请求线程，可能会回调结束
	 */
	public void breakHttpTask() {
		if (isRunning()) {
			// cancel(true) may interrupt the worker; onCancelled then sends the cancel response.
			cancel(true);
		}
	}

	public void setProgressListener(IResponseProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * 设置监听器
	 * 
	 * @param listener
	 */
	public void setListener(IResponseListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onPostExecute(BaseResponse result) {
		super.onPostExecute(result);
		if (listener != null) {
			listener.onRequestComplete(result);
		}
	}

	/**
	 * 请求参数
	 */
	protected abstract HttpRequestData createSendData();

	protected abstract AbstractParser createParser();

	private InputStream getInputstream(HttpRequestData sendData) {
		InputStream inputStream = null;
		// Each call replaces the engine held in the field, using the timeout carried by the
		// request data.
		httpEngine = new HttpEngine(AppContext.getInstance().getContext(), sendData.getTimeOut());

		if (sendData.isGzip()) {// gzip 请求
			try {

				// The raw stream is wrapped so the parser reads decompressed bytes; if building
				// the wrapper throws IOException, null is returned.
				inputStream = new GZIPInputStream(httpEngine.executeHttpRequest(sendData));

			} catch (IOException e) {
				e.printStackTrace();
			}

		} else {
			inputStream = httpEngine.executeHttpRequest(sendData);
		}
		return inputStream;
	}

	@Override
	protected BaseResponse doInBackground(HttpRequestData... params) {
		long start = System.currentTimeMillis();
		AppLog.debug("push_log", "doInBackground " + params[0].getUrl());

		InputStream in = null;
		AbstractParser parser = createParser();
		BaseResponse response = null;
		try {
			in = getInputstream(params[0]);
			// When the engine marks the response as WML, the first stream is closed and the
			// request is sent once more on a new engine.
			if (httpEngine.isWapWML()) {
				AppLog.error("push_log", "wml is true");
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				in = getInputstream(params[0]);
			}
			// The engine's long length is narrowed to int here.
			length = (int) httpEngine.getLength();
			response = parser.parse(in);
			response.setHttpCode(200);
			publishProgress(100);
			// Reads whatever the parser left unread in the stream, only to log it.
			String result = changeIStoString(in);
			AppLog.error("push_log", "AbstractRequester.result:" + result);

			return response;
		} catch (ServerErrorException e) {

			response = new BaseResponse();
			response.setHttpCode(e.getHttpCode());

			// The exception is kept on the response only when it carries error JSON.
			if (!Tools.isEmpty(e.getErrordJson())) {
				response.setException(e);
			}
			response.setRetcode(BaseResponse.ERR_CODE_SERVER);
			response.setRetdesc("连接服务器错误");
			return response;

		} catch (NetworkTimeoutException e) {
			response = new BaseResponse();
			response.setRetcode(BaseResponse.ERR_CODE_TIMEOUT);
			response.setRetdesc("网络请求超时");

		} catch (NetworkErrorException e) {
			e.printStackTrace();
			AppLog.info("push_log", "net work error:" + e.getMessage());
			response = new BaseResponse();
			response.setRetcode(BaseResponse.ERR_CODE_NET);
			response.setRetdesc("网络错误");
		} finally {
			// finally runs before each return above, so the stamp below lands on every response
			// built here; any other exception propagates with no response.
			httpEngine = null;
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// 其他异常时没有结果，直接向上抛出
			if (response != null) {
				response.setDuration(System.currentTimeMillis() - start);
			}
		}

		// Reached from the timeout and network-error branches.
		return response;
	}

	/**
	 * 发起一个请求
	 * 
	 * @param listener
	 */
	public void StartRequest(IResponseListener listener) {

		// Stored before execute so completion and failure callbacks both have a target.
		this.listener = listener;

		HttpRequestData[] sendSata = {createSendData()};
		try {

			if (sendSata[0] != null) {
				// execute throws if this task was already started or the pool rejects it; the
				// listener is then told, and each requester runs only once.
				this.execute(sendSata);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// A task that could not start is reported with the same user-cancel code as a
			// cancellation.
			if (listener != null) {
				BaseResponse response = new BaseResponse();
				response.setRetcode(BaseResponse.ERR_CODE_USER_CANCEL);
				listener.onRequestComplete(response);
			}
		}
	}

	/**
	 * Reads to end of stream in 10 KB chunks, closes it, and decodes with the platform default
	 * charset; returns "" for null input or on IOException.
	 */
	public static String changeIStoString(InputStream input) {
		String str = "";
		if (input != null) {
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			int a;
			byte[] temp = new byte[1024 * 10];
			try {
				while ((a = input.read(temp)) != -1) {
					baos.write(temp, 0, a);
				}
				input.close();
				str = new String(baos.toByteArray());
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return str;
	}

}
