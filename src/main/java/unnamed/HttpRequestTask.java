/*
 * Runs one HTTP request as an AsyncTaskEx on a shared thread pool and reports a NetworkResponse to
 * a RequestCallback. StartRequest stores the callback, asks the subclass for request data and
 * executes it. doInBackground sends the request, unwraps gzip when flagged, and lets the
 * subclass's Parser turn the stream into a response, mapping each kind of failure to an error
 * code. onPostExecute hands the result to the callback, and onCancelled hands it a user-cancel
 * response instead.
 */
package unnamed;

import com.common.async_http.AsyncTaskEx;
import com.common.async_http.IResponseProgressListener;
import com.common.net.HttpEngine;
import com.common.net.HttpRequestData;
import com.common.net.NetworkErrorException;
import com.common.net.NetworkTimeoutException;
import com.common.net.ServerErrorException;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.GZIPInputStream;

/**
 * HTTP请求封装基类
 * <p>
 * 内部使用异步方式进行网络请求的执行及返回结果处理
 * <p>
 * 对外提供{@link #breakHttpTask()} 进行外部强制的中断请求
 * <p>
 * 在外部调用 {@link #StartRequest(RequestCallback)}进行请求过程的启动
 * <p>
 * 内部使用 {@link #createParser()}获取解析器，用以解析返回内容
 * <p>
 * 子类实现 {@link #createSendData()}获取发送数据
 */
public abstract class HttpRequestTask extends AsyncTaskEx<HttpRequestData, Integer, NetworkResponse> {

	private static final int CORE_POOL_SIZE = 10;
	private static final int MAXIMUM_POOL_SIZE = 60;
	/**
	 * Threads above the core count end after 10 idle seconds.
	 */
	private static final int KEEP_ALIVE = 10;

	/**
	 * The pool fills its 10 core threads first, then queues up to 10 tasks, then grows toward 60
	 * threads. With 60 busy threads and 10 queued tasks, the 71st task is rejected by the
	 * executor's default handler, which throws RejectedExecutionException.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue<Runnable>(10);

	private static final ThreadFactory sThreadFactory = new NamedThreadFactory();

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(CORE_POOL_SIZE, MAXIMUM_POOL_SIZE,
			KEEP_ALIVE, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

	String url;
	IResponseProgressListener progressListener;
	RequestCallback listener = null;
	/**
	 * Stays -1 until doInBackground reads the length from the engine.
	 */
	protected int length = -1;

	private static boolean tracing = false;

	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);

		// Only the first progress value is forwarded to the listener.
		if (progressListener != null && values != null)
			progressListener.onProgress(values[0]);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null) {
			NetworkResponse response = new NetworkResponse();

			response.setRetcode(NetworkResponse.ERR_CODE_USER_CANCEL);
			listener.onRequestComplete(response);
		}
		// Clearing the listener means this task cannot call it back again after the cancel notice.
		listener = null;
	}

	public boolean isRunning() {
		// PENDING counts as running, so breakHttpTask can also cancel a task that has not started
		// yet.
		return getStatus() == Status.RUNNING || getStatus() == Status.PENDING;
	}

	/**
	 * 强制中断当前请求的操作
	 */
	public void breakHttpTask() {

		if (isRunning()) {
			cancel(true);
		}
	}

	public IResponseProgressListener getProgressListener() {
		return progressListener;
	}

	public void setProgressListener(IResponseProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setListener(RequestCallback listener) {
		this.listener = listener;
	}

	public RequestCallback getListener() {
		return listener;
	}

	@Override
	protected void onPostExecute(NetworkResponse response) {
		super.onPostExecute(response);
		// A null result, for example from a parser returning null, becomes retcode -2. This is the
		// same code StartRequest reports when execute throws.
		if (response == null) {
			response = new NetworkResponse();
			response.setRetcode(-2);
		}
		if (listener != null) {
			listener.onRequestComplete(response);
		}
	}

	@Override
	protected NetworkResponse doInBackground(HttpRequestData... params) {
		NetworkResponse response = null;
		Parser parser = createParser();
		HttpEngine httpClient = HttpEngine.create();

		BufferedInputStream in = null;
		try {
			InputStream is = httpClient.executeHttpRequest(params[0]);

			// If wrapping in GZIPInputStream throws, the error is printed and the raw stream is
			// read instead.
			if (params[0].isGzip()) {
				try {
					is = new GZIPInputStream(is, 1024);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			in = new BufferedInputStream(is);

			length = (int) httpClient.getLength();

			response = parser.parse(in);

			in.close();

			// Only the final value of 100 is published, and only after a successful parse.
			publishProgress(100);
		} catch (NetworkTimeoutException e) {
			e.printStackTrace();
			response = new NetworkResponse();

			response.setRetcode(NetworkResponse.ERR_CODE_TIMEOUT);
			response.setRetdesc("当前网络不畅，请稍后重试");
		} catch (NetworkErrorException e) {
			e.printStackTrace();
			response = new NetworkResponse();

			response.setRetcode(NetworkResponse.ERR_CODE_NET);
			response.setRetdesc("当前网络不畅，请稍后重试");
		} catch (ServerErrorException e) {
			e.printStackTrace();
			response = new NetworkResponse();

			// The exception is attached to the response only when it carries a non-empty detail.
			if (!StringUtils.isEmpty(e.getDetail())) {
				response.setException(e);
			}

			response.setRetcode(NetworkResponse.ERR_CODE_SERVER);
			response.setRetdesc("当前网络不畅，请稍后重试");
		} catch (Exception e) {
			e.printStackTrace();
			response = new NetworkResponse();

			response.setRetcode(NetworkResponse.ERR_CODE_JSON_PARSE);
			response.setRetdesc("数据错误");
		} finally {
			// On success the stream was already closed above, and closing a BufferedInputStream
			// again is harmless. If the request itself threw, in is still null and nothing is
			// closed here.
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return response;

	}

	public void StartRequest(RequestCallback listener) {
		this.listener = listener;

		HttpRequestData rd = createSendData();
		HttpRequestData[] params = new HttpRequestData[] { rd };

		try {
			// If createSendData returns null, nothing is executed and the callback is never
			// called.
			if (params[0] != null) {
				url = params[0].getUrl();
				execute(params);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (listener != null) {
				NetworkResponse response = new NetworkResponse();
				response.setRetcode(-2);
				listener.onRequestComplete(response);
			}
		}
	}

	protected abstract HttpRequestData createSendData();

	protected abstract Parser createParser();

	@Override
	protected ThreadPoolExecutor getThreadPoolExecutor() {
		// All subclasses share this one static executor, so its limits apply across every request.
		return sExecutor;
	}
}
