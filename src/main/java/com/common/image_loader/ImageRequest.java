/*
 * Downloads one image through the HttpRequestTask machinery, using a static thread pool of its
 * own. createSendData builds a plain GET to the stored URL with gzip off and the image flag set.
 * createParser supplies an ImagePaser bound to the same URL. The parser takes one of two paths,
 * chosen by the static cacheImage switch. When the switch is off, it decodes the stream straight
 * into a Bitmap. When it is on, it buffers all the bytes, reports percent progress, writes them to
 * the local cache under the URL's MD5 and returns them as raw data.
 */
package com.common.image_loader;

import unnamed.Parser;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import com.common.net.HttpRequestData;
import com.common.util.Tools;
import com.squareup.picasso.PicassoTool;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

public class ImageRequest extends HttpRequestTask {
	private static final int CORE_POOL_SIZE = 10;
	private static final int MAXIMUM_POOL_SIZE = 100;
	private static final int KEEP_ALIVE = 20;
	/**
	 * Holds at most 10 waiting tasks. Once the 10 core threads are busy, the next 10 tasks queue,
	 * and after that the pool grows toward 100 threads. Past that, the executor's default policy
	 * rejects new tasks.
	 */
	private static final BlockingQueue<Runnable> sWorkQueue = new LinkedBlockingQueue(
			10);

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			Thread t = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
			t.setPriority(Thread.NORM_PRIORITY);
			return t;
		}
	};
	/**
	 * Shared by every ImageRequest. Threads above the core ten end after 20 idle seconds.
	 */
	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(
			10, 100, 20L, TimeUnit.SECONDS, sWorkQueue, sThreadFactory);

	@Override
	protected ThreadPoolExecutor getThreadPoolExecutor() {
		return sExecutor;
	}

	@Override
	protected HttpRequestData createSendData() {
		HttpRequestData dataRaw = new HttpRequestData();
		dataRaw.setUrl(imageUrl);
		dataRaw.setGet(true);
		dataRaw.setAppUrl(false);
		dataRaw.setGzip(false);
		dataRaw.setImageRequest(true);
		return dataRaw;

	}

	String imageUrl = null;

	@Override
	protected Parser createParser() {
		return new ImagePaser(imageUrl);
	}

	public ImageRequest(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	/**
	 * Static, so it applies to every request in the process. When false, parse decodes a Bitmap
	 * directly, with no buffering, no progress reports and no disk write.
	 */
	public static boolean cacheImage = true;

	class ImagePaser extends Parser {
		public String url;

		public ImagePaser(String _url) {
			url = _url;
		}

		@Override
		protected NetworkResponse parser(String jsonData) {
			// Returns null because image bodies are handled by the stream overload below.
			return null;
			

		}

		@Override
		public NetworkResponse parse(BufferedInputStream in) {
			ImageResponse imgResponse = new ImageResponse();
			if (!cacheImage) {
				try {
					imgResponse.image = PicassoTool.decodeStream(in);
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				// Reads in 1 KB chunks until the running total reaches length, which is set
				// outside this class, or to the end of the stream when no length was announced.
				// Progress is sum*100/length: for example, 3072 of 10240 bytes reports 30.
				int count = 1024;
				byte[] temp = new byte[count];
				try {
					int l, sum = 0;
					try {
						do {
							l = in.read(temp);
							if (l < 0 && length <= 0) {
								break;
							}
							if (l < 0) {
								throw new IOException("stream ended before declared length");
							}
							if (l > 0) {
								out.write(temp, 0, l);
								sum += l;
								if (length > 0) {
									publishProgress(sum * 100 / length);
								}
							}
						} while (length <= 0 || sum < length);
					} catch (Exception e) {
						// A read error ends the loop; the partial body is neither saved nor
						// returned, and the retcode is set to ERR_CODE_NET.
						e.printStackTrace();
						imgResponse.setRetcode(NetworkResponse.ERR_CODE_NET);
						return imgResponse;
					}

					byte[] data = out.toByteArray();
					out.close();
					imgResponse.setData(data);
					imgResponse.setSize(length);
					// Naming the file by the URL's MD5 maps a URL to the same file every time.
					// saveImage leaves an existing file untouched.
					LocalImageManager.saveImage(Tools.getMD5(url),
							imgResponse.getData());
					// The retcode is set to 200 only when at least one byte arrived; otherwise it
					// is not set here.
					if (data != null && data.length > 0) {
						imgResponse.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
					}

				} catch (IOException e) {
					imgResponse.setRetcode(NetworkResponse.ERR_CODE_NET);
					e.printStackTrace();
				} catch (OutOfMemoryError e) {
					// Buffering a very large image can run out of memory. That case is reported as
					// -1 instead of ending the worker thread.
					imgResponse.setRetcode(-1);
				}

			}
			return imgResponse;
		}

		@Override
		protected Parser createParser() {
			return new ImagePaser(url);
		}

	}
}
