/*
 * Configures a plain, non-gzip GET image request for one URL and parses the body with
 * ImageStreamParser. It runs on its own pool of threads named by AsyncTaskThreadFactory.
 */
package unnamed;

import com.common.net.HttpRequestData;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ImageHttpTask extends HttpRequestTask {
	private static final BlockingQueue<Runnable> workQueue = new LinkedBlockingQueue<Runnable>(10);
	private static final ThreadFactory threadFactory = new AsyncTaskThreadFactory();
	/**
	 * Ten core threads serve first. Further tasks queue up to ten deep, then extra threads start
	 * up to 100, and past that the executor rejects the task.
	 */
	private static final ThreadPoolExecutor executor = new ThreadPoolExecutor(10, 100, 20L, TimeUnit.SECONDS, workQueue, threadFactory);
	/**
	 * Read by ImageStreamParser: true buffers the body into bytes and a cache file, false decodes
	 * the stream directly.
	 */
	public static boolean useBufferedRead = true;
	String url = null;

	@Override
	protected final HttpRequestData createSendData() {
		HttpRequestData sendData = new HttpRequestData();
		sendData.setUrl(url);
		sendData.setGet(true);
		sendData.setAppUrl(false);
		sendData.setGzip(false);
		sendData.setImageRequest(true);
		return sendData;
	}

	@Override
	protected final Parser createParser() {
		return new ImageStreamParser(this, url);
	}

	public ImageHttpTask(String url) {
		super();
		this.url = url;
	}

	@Override
	protected final ThreadPoolExecutor getThreadPoolExecutor() {
		return executor;
	}
}
