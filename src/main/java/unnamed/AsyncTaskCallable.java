package unnamed;

import com.common.async_http.AsyncTaskEx;

public final class AsyncTaskCallable extends TaskWorker {
	
	final AsyncTaskEx task;

	public AsyncTaskCallable(AsyncTaskEx task) {
		super();
		this.task = task;
	}

    @Override
    public final Object call() {
        return task.doInBackground(params);
    }

}
