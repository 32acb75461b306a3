/*
 * Creates threads named "AsyncTask #1", "AsyncTask #2" and so on, at normal priority. The atomic
 * counter gives concurrent calls distinct numbers.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class AsyncTaskThreadFactory implements ThreadFactory {
	private final AtomicInteger threadCount;

	AsyncTaskThreadFactory() {
		threadCount = new AtomicInteger(1);
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable, "AsyncTask #" + threadCount.getAndIncrement());
		thread.setPriority(5);
		return thread;
	}
}
