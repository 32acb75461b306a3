/*
 * Lazily creates one shared ExecutorManager that owns the thread pool ImageLoadTask runs on.
 */
package unnamed;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ExecutorManager {
    private static ExecutorManager instance;
    public ThreadPoolExecutor executor = null;

    public static synchronized ExecutorManager getInstance() {
        ExecutorManager executorManager;
        synchronized (ExecutorManager.class) {
            if (instance == null) {
                instance = new ExecutorManager();
            }
            executorManager = instance;
        }
        return executorManager;
    }

    public ExecutorManager() {
        // With no core threads and a SynchronousQueue, each task goes to an idle thread or a new
        // one. The pool can therefore grow without limit, and idle threads end after 200 seconds.
        this.executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 200, TimeUnit.SECONDS, new SynchronousQueue());
        this.executor.setThreadFactory(new PriorityThreadFactory(this));
    }
}
