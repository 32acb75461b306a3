/*
 * Creates plain threads set to the midpoint priority for the thread pool's executor.
 */
package com.common.push.async_http;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
	final ThreadPool pool;

	PriorityThreadFactory(ThreadPool pool) {
		this.pool = pool;
	}

	public Thread newThread(Runnable r) {
		Thread t = new Thread(r);
		// (10 + 1) / 2 = 5 in integer division, the same as Thread.NORM_PRIORITY.
		int priority = (Thread.MAX_PRIORITY + Thread.MIN_PRIORITY) / 2;
		t.setPriority(priority);
		return t;
	}
}
