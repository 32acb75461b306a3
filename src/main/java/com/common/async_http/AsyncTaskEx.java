package com.common.async_http;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 异步任务：doInBackground 在线程池中执行，结果、进度和取消在主线程回调。
 * 子类可通过 getThreadPoolExecutor 指定自己的线程池。
 */
public abstract class AsyncTaskEx<Params, Progress, Result> {

	private static final int MESSAGE_POST_RESULT = 1;
	private static final int MESSAGE_POST_PROGRESS = 2;
	private static final int MESSAGE_POST_CANCEL = 3;

	private static final ThreadFactory sThreadFactory = new ThreadFactory() {
		private final AtomicInteger mCount = new AtomicInteger(1);

		public Thread newThread(Runnable r) {
			return new Thread(r, "AsyncTaskEx #" + mCount.getAndIncrement());
		}
	};

	private static final ThreadPoolExecutor sExecutor = new ThreadPoolExecutor(5, 128, 10,
			TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(10), sThreadFactory);

	public static final Handler sHandler = new Handler(Looper.getMainLooper()) {
		@SuppressWarnings({"unchecked", "rawtypes"})
		@Override
		public void handleMessage(Message msg) {
			TaskResult result = (TaskResult) msg.obj;
			switch (msg.what) {
				case MESSAGE_POST_RESULT:
					result.task.finish(result.data[0]);
					break;
				case MESSAGE_POST_PROGRESS:
					result.task.onProgressUpdate(result.data);
					break;
				case MESSAGE_POST_CANCEL:
					result.task.onCancelled();
					break;
			}
		}
	};

	public enum Status {
		PENDING, RUNNING, FINISHED
	}

	private volatile Status mStatus = Status.PENDING;

	private final FutureTask<Result> mFuture;

	private Params[] mParams;

	public AsyncTaskEx() {
		mFuture = new FutureTask<Result>(new Callable<Result>() {
			public Result call() throws Exception {
				return doInBackground(mParams);
			}
		}) {
			@Override
			protected void done() {
				Result result = null;
				try {
					result = get();
				} catch (InterruptedException e) {
					android.util.Log.w("AsyncTaskEx", e);
				} catch (ExecutionException e) {
					throw new RuntimeException("An error occured while executing doInBackground()",
							e.getCause());
				} catch (CancellationException e) {
					sHandler.obtainMessage(MESSAGE_POST_CANCEL,
							new TaskResult<Result>(AsyncTaskEx.this, (Result[]) null)).sendToTarget();
					return;
				}
				sHandler.obtainMessage(MESSAGE_POST_RESULT, new TaskResult<Object>(AsyncTaskEx.this, result))
						.sendToTarget();
			}
		};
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
			switch (mStatus) {
				case RUNNING:
					throw new IllegalStateException("Cannot execute task: the task is already running.");
				case FINISHED:
					throw new IllegalStateException("Cannot execute task: the task has already been executed "
							+ "(a task can be executed only once)");
				default:
					break;
			}
		}
		mStatus = Status.RUNNING;
		onPreExecute();
		mParams = params;
		getThreadPoolExecutor().execute(mFuture);
		return this;
	}

	protected final void publishProgress(Progress... values) {
		sHandler.obtainMessage(MESSAGE_POST_PROGRESS, new TaskResult<Progress>(this, values)).sendToTarget();
	}

	@SuppressWarnings("unchecked")
	private void finish(Object result) {
		if (isCancelled()) {
			result = null;
		}
		onPostExecute((Result) result);
		mStatus = Status.FINISHED;
	}

	private static class TaskResult<Data> {
		@SuppressWarnings("rawtypes")
		final AsyncTaskEx task;
		final Data[] data;

		@SuppressWarnings("rawtypes")
		TaskResult(AsyncTaskEx task, Data... data) {
			this.task = task;
			this.data = data;
		}
	}
}
