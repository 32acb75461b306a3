/*
 * Fetches an image on the shared ThreadPool without AbstractRequester and delivers the result
 * through a Handler. StartRequest stores the listener and queues this Runnable. run builds a GET
 * request, records the content length from HttpEngine, then calls parse. parse drains the body,
 * posts percent progress and saves the bytes to the local cache under the URL's MD5. Timeout,
 * network and server errors become a NetworkResponse with a description instead of propagating.
 */
package com.common.image_loader;

import android.os.Handler;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.async_http.IResponseProgressListener;
import com.common.push.async_http.ThreadPool;
import com.common.net.HttpEngine;
import com.common.net.HttpRequestData;
import com.common.net.NetworkErrorException;
import com.common.net.NetworkTimeoutException;
import com.common.net.ServerErrorException;
import com.common.util.Tools;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageRequestEx implements Runnable {
	private String url;
	RequestCallback listener = null;
	IResponseProgressListener progressListener;
	/**
	 * Created with the object, so completion and progress callbacks run on the Looper of the
	 * thread that built it.
	 */
	private Handler mHandler = new Handler();

	public ImageRequestEx(String _url) {
		super();
		url = _url;
	}

	public void StartRequest(RequestCallback aListener) {
		listener = aListener;
		ThreadPool.getInstance().execute(this);
	}

	public void setProgressListener(IResponseProgressListener progress) {
		progressListener = progress;
	}

	@Override
	public void run() {
		NetworkResponse response;
		HttpEngine httpEngine = HttpEngine.create();
		try {
			HttpRequestData dataRaw = new HttpRequestData();
			dataRaw.setUrl(url);
			dataRaw.setGet(true);
			dataRaw.setAppUrl(false);
			dataRaw.setGzip(false);
			dataRaw.setImageRequest(true);
			InputStream in = httpEngine.executeHttpRequest(dataRaw);
			// Must be set before parse, which divides by it for progress. The long is narrowed to
			// int.
			length = (int) httpEngine.getLength();
			response = parse(in);
		} catch (NetworkTimeoutException e) {
			e.printStackTrace();
			// Only a description is set here, so the retcode keeps its default. The other two
			// branches set ERR_CODE_NET and ERR_CODE_SERVER.
			response = new NetworkResponse();
			response.setRetdesc("网络请求超时");

		} catch (NetworkErrorException e) {
			e.printStackTrace();
			response = new NetworkResponse();
			response.setRetcode(NetworkResponse.ERR_CODE_NET);
			response.setRetdesc("网络错误");
		} catch (ServerErrorException e) {
			e.printStackTrace();
			response = new NetworkResponse();
			// The exception is attached only when the server sent an error body, so listeners can
			// inspect it.
			if (!Tools.isEmpty(e.getDetail())) {
				response.setException(e);
			}
			response.setRetcode(NetworkResponse.ERR_CODE_SERVER);
			response.setRetdesc("连接服务器错误");
		}
		final NetworkResponse r = response;
		// Without a listener the result is dropped after the download and cache write have already
		// happened.
		if (listener != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					listener.onRequestComplete(r);

				}
			});
		}
	}

	protected int length = -1;

	public NetworkResponse parse(InputStream in) {
		ImageResponse imgResponse = new ImageResponse();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int count = 1024;
		byte[] temp = new byte[count];
		try {
			int l, sum = 0;
			try {
				// Reads until end of stream rather than until the declared length, so the whole
				// body is drained even if length is -1.
				while (true) {
					l = in.read(temp);
					if (l <= 0) {
						break;
					}
					out.write(temp, 0, l);
					sum += l;
					if (length > 0) {
						publishProgress(sum * 100 / length);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
				imgResponse.setRetcode(NetworkResponse.ERR_CODE_NET);
				return imgResponse;
			}

			byte[] data = out.toByteArray();
			out.close();
			imgResponse.setData(data);
			imgResponse.setSize(length);
			// Writes under the URL's MD5, the same name ImageRequest uses, so both loaders share
			// cache entries.
			LocalImageManager.saveImage(Tools.getMD5(url),
					imgResponse.getData());
			if (data != null && data.length > 0) {
				imgResponse.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
			}

		} catch (IOException e) {
			imgResponse.setRetcode(NetworkResponse.ERR_CODE_NET);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			// Running out of memory while buffering is reported as -1 instead of ending the pool
			// thread.
			imgResponse.setRetcode(-1);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return imgResponse;
	}

	/**
	 * Posts one message per call, so a download produces one callback for each 1 KB chunk read.
	 */
	private void publishProgress(final int process) {
		if (progressListener != null) {
			mHandler.post(new Runnable() {

				@Override
				public void run() {
					progressListener.onProgress(process);

				}
			});
		}
	}
}
