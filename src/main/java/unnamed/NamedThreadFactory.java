/*
 * Names pool threads "AsyncTask #1", "AsyncTask #2" and so on, using a thread-safe counter, and
 * gives each thread maximum priority.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger mCount = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		Thread thread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		thread.setPriority(Thread.MAX_PRIORITY);
		return thread;
	}
}
