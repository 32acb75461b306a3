package com.common.async_http;

import android.os.Handler;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import unnamed.AsyncTaskCallable;
import unnamed.AsyncTaskFuture;
import unnamed.AsyncTaskHandler;
import unnamed.AsyncTaskResult;
import unnamed.StatusSwitchMap;

/**
 * 异步任务：doInBackground 在线程池中执行，结果、进度和取消在主线程回调。
 * 子类可通过 getThreadPoolExecutor 指定自己的线程池。
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTaskEx #" + mCount.getAndIncrement());
		}
	};

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(5, 128, 10,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), sThreadFactory);

	public static final Handler sHandler = new AsyncTaskHandler((byte) 0);

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private volatile Status mStatus = Status.PENDING;

	private final AsyncTaskCallable mWorker;

	private final FutureTask<Result> mFuture;

	@SuppressWarnings("unchecked")
	public AsyncTaskEx() {
		mWorker = new AsyncTaskCallable(this);
		mFuture = new AsyncTaskFuture(this, mWorker);
	}

	/**
	 * 任务所用的线程池，子类可覆盖
	 */
	protected ThreadPoolExecutor getThreadPoolExecutor() {
		return sExecutor;
	}

	public final Status getStatus() {
		return mStatus;
	}

	protected abstract Result doInBackground(Params... params);

	protected void onPreExecute() {
	}

	protected void onPostExecute(Result result) {
	}

	protected void onProgressUpdate(Progress... values) {
	}

	protected void onCancelled() {
	}

	public final boolean isCancelled() {
		return mFuture.isCancelled();
	}

	public final boolean cancel(boolean mayInterruptIfRunning) {
		return mFuture.cancel(mayInterruptIfRunning);
	}

	public final Result get() throws InterruptedException, ExecutionException {
		return mFuture.get();
	}

	public final AsyncTaskEx<Params, Progress, Result> execute(Params... params) {
		if (mStatus != Status.PENDING) {
			switch (StatusSwitchMap.map[mStatus.ordinal()]) {
				case 1:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case 2:
					throw new IllegalStateException("Cannot execute task: the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}
		mStatus = Status.RUNNING;
		onPreExecute();
		mWorker.params = params;
		getThreadPoolExecutor().execute(mFuture);
		return this;
	}

	public final void publishProgress(Progress... values) {
		sHandler.obtainMessage(2, new AsyncTaskResult<Progress>(this, values)).sendToTarget();
	}

	@SuppressWarnings("unchecked")
	private void finish(Object result) {
		if (isCancelled()) {
			result = null;
		}
		onPostExecute((Result) result);
		mStatus = Status.FINISHED;
	}

	/** For the worker, future and handler in unnamed, which run this task's steps. */
	public static Object callInBackground(AsyncTaskEx task, Object[] params) {
		return task.doInBackground(params);
	}

	public static void finish(AsyncTaskEx task, Object result) {
		task.finish(result);
	}

	public static void progressUpdate(AsyncTaskEx task, Object[] values) {
		task.onProgressUpdate(values);
	}

	public static void cancelled(AsyncTaskEx task) {
		task.onCancelled();
	}
}
