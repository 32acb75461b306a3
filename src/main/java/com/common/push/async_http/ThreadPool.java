/*
 * Lazily created shared executor that behaves like a cached pool with a 200-second idle timeout,
 * and whose threads come from PriorityThreadFactory.
 */
package com.common.push.async_http;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池.
 * 
 */
public class ThreadPool {

	private static ThreadPool instance;
	private ThreadPoolExecutor mDownloadThreadPool = null;

	/**
	 * synchronized so concurrent first calls create a single instance.
	 */
	public synchronized static ThreadPool getInstance() {
		if (instance == null)
			instance = new ThreadPool();
		return instance;
	}

	public ThreadPool() {
		// 类似Executors.newCachedThreadPool，空闲线程保留200秒
		mDownloadThreadPool = new ThreadPoolExecutor(0, Integer.MAX_VALUE,
				200L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
		mDownloadThreadPool.setThreadFactory(new PriorityThreadFactory(this));
	}

	public void execute(Runnable r) {
		mDownloadThreadPool.execute(r);
	}

	/**
	 * After shutdown, execute rejects new tasks with RejectedExecutionException.
	 */
	public void shutdown() {
		mDownloadThreadPool.shutdown();
	}
}
