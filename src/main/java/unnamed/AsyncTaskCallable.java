/*
 * Adapts an AsyncTaskEx to a TaskWorker: call passes the task and the params inherited from
 * TaskWorker to AsyncTaskEx.callInBackground.
 */
package unnamed;

import com.common.async_http.AsyncTaskEx;

public final class AsyncTaskCallable extends TaskWorker {
	
	final AsyncTaskEx task;

	public AsyncTaskCallable(AsyncTaskEx task) {
		super((byte) 0);
		this.task = task;
	}

    @Override
    public final Object call() {
        return AsyncTaskEx.callInBackground(task, params);
    }

}
