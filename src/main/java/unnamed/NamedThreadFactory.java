package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

final class NamedThreadFactory implements ThreadFactory {
	private final AtomicInteger mCount = new AtomicInteger(1);

	@Override
	public final Thread newThread(Runnable r) {
		Thread _thread = new Thread(r, "AsyncTask #" + mCount.getAndIncrement());
		_thread.setPriority(Thread.MAX_PRIORITY);
		return _thread;
	}
}
