/*
 * Creates plain threads at normal priority for the pool of the ExecutorManager passed in.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;

final class PriorityThreadFactory implements ThreadFactory {
	final ExecutorManager manager;

	PriorityThreadFactory(ExecutorManager executorManager) {
		manager = executorManager;
	}

	@Override
	public final Thread newThread(Runnable runnable) {
		Thread thread = new Thread(runnable);
		thread.setPriority(Thread.NORM_PRIORITY);
		return thread;
	}
}
