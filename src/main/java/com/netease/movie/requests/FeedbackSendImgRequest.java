/*
 * Uploads one image file for a feedback message as a multipart POST on its own thread, outside the
 * AbstractRequester flow. StartRequest stores the listener, builds HttpRequestData through
 * createSendData and then starts a thread. That HttpRequestData is only logged and null-checked.
 * run then builds separate RequestParams and posts them with HttpClient.post. The handler
 * callbacks report back to the RequestCallback as a NetworkResponse with retcode 200 on success or
 * 400 on failure. Upload progress goes to the optional upLoadImgProgressListener.
 */
package com.netease.movie.requests;

import android.os.Handler;
import android.util.Log;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.net.HttpRequestData;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.loopj.android.http.AsyncHttpResponseHandler;
import cz.msebera.android.httpclient.Header;
import com.loopj.android.http.RequestParams;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.document.UserInfo;
import com.netease.movie.util.HttpClient;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;

public class FeedbackSendImgRequest implements Runnable {

	private RequestCallback listener;
	private HttpRequestData[] params;
	/**
	 * The URL already carries a query string. The multipart fields added in run are sent in the
	 * body in addition to it.
	 */
	private String serverUrl = NTESMovieRequestData.BASE_FEEDBACK_URL + "sendFeedback.do?"
			+ "accountId="
			+ "&channel=netease&deviceId=A000004F4EDE45&mobileType=android&product=movie&productId=4&ver=3.0";
	protected HttpClient http;
	private Handler handler = new Handler();
	private File file;
	private long totalSize = 0;
	private FeedbackMessage msg;

	private upLoadImgProgressListener listenerUpLoad;

	public FeedbackSendImgRequest(File file, FeedbackMessage msg) {
		super();
		this.file = file;
		this.msg = msg;
	}

	protected HttpRequestData createSendData() {
		String url = serverUrl;
		NTESMovieRequestData data = new NTESMovieRequestData(url);
		data.setGet(false);
		data.addPostParam("product", "movie");
		data.addPostParam("deviceType", "android");
		if (Tools.isNotEmpty(msg.getTargetMessageId())) {
			data.addPostParam("msgId", msg.getTargetMessageId());
		}
		data.addPostParam("accountId", "testuser");
		data.addPostParam("message", msg.getMessage());
		data.addPostParam("title", msg.getMessage());
		return data;
	}

	/**
	 * The listener must be non-null, because the success and failure callbacks call it without a
	 * check. Set the progress listener with setUploadListener before calling this so progress is
	 * reported from the first chunk. Each call starts a new upload thread.
	 */
	public void StartRequest(RequestCallback listener) {
		this.listener = listener;
		this.params = new HttpRequestData[1];
		this.params[0] = createSendData();
		String pic = null;
		try {
			// Decodes the built body as GB2312 only to print it. An unsupported charset is caught
			// so the upload still starts.
			pic = new String(params[0].getData(), "GB2312");
			System.out.println("Pic--params:" + pic);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		try {
			if (params[0] != null) {
				new Thread(this).start();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sends msg.getMsgId, not the target message id that createSendData uses, and uses a fixed
	 * message and title for image uploads. The account id follows the same logged-in and non-empty
	 * rule as the text requests.
	 */
	public void run() {
		RequestParams ps = new RequestParams();
		ps.put("product", "movie");
		ps.put("deviceType", "android");
		ps.put("msgId", msg.getMsgId());
		ps.put("message", "上传图片");
		ps.put("title", "上传图片");
		UserInfo userInfo = AppContext.getInstance().getUserInfo();
		if (userInfo.getLoginStatus() && Tools.isNotEmpty(userInfo.getAcountId())) {
			ps.put("accountId", userInfo.getAcountId());
		}
		ps.put("mobileType", "android");
		ps.put("deviceId", DeviceInfo.getInstance().getDeviceId(AppContext.getInstance().getContext()));
		ps.put("productId", "4");
		Log.i("Params-uploadRecord", ps.toString());
		try {
			ps.put("image", file);
		} catch (FileNotFoundException e) {
			final String desc = e.getMessage();
			handler.post(new Runnable() {
				@Override
				public void run() {
					NetworkResponse baseResponse = new NetworkResponse();
					baseResponse.setRetdesc(desc);
					baseResponse.setRetcode(400);
					listener.onRequestComplete(baseResponse);
				}
			});
			return;
		}
		// Its answers go to the looper of the thread that made the request (the upload runs on a
		// thread of its own, which has none).
		HttpClient.post(serverUrl, ps, new AsyncHttpResponseHandler(handler.getLooper()) {
			boolean isSuccess = false;

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] body, Throwable error) {
				Log.e("bupt", " onFailure" + error.toString());
				NetworkResponse baseResponse = new NetworkResponse();
				baseResponse.setRetdesc(error.getMessage());
				baseResponse.setRetcode(400);
				listener.onRequestComplete(baseResponse);
			}

			@Override
			public void onFinish() {
				Log.i("bupt", "onFinish");
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] body) {
				String content = body == null ? "" : new String(body);
				Log.i("bupt", "onSuccess ");
				Log.i("content", "dsdds");
				NetworkResponse baseResponse = new NetworkResponse();
				baseResponse.setRetdesc(content);
				baseResponse.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
				listener.onRequestComplete(baseResponse);
			}

			@Override
			public void onProgress(long progress, long max) {
				System.out.println("current " + progress);
				System.out.println("total " + max);
				if (listenerUpLoad != null) {
					// upload progress as a percentage
					listenerUpLoad.setProgress((int) ((progress / (float) max) * 100));
				}
			}
		});

	}

	public void setUploadListener(upLoadImgProgressListener listener) {
		this.listenerUpLoad = listener;
	}

	/**
	 * Receives upload progress as an integer percentage from 0 to 100.
	 */
	public static interface upLoadImgProgressListener {
		public void setProgress(int value);

		public void setProgressInvisible();
	}

}
