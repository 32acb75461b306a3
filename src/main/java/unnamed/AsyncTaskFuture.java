/*
 * Wraps the background work of an AsyncTaskEx in a FutureTask. When the work ends, it posts the
 * outcome to the shared AsyncTaskEx handler as an AsyncTaskResult message.
 */
package unnamed;

import android.util.Log;

import com.common.async_http.AsyncTaskEx;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

public final class AsyncTaskFuture extends FutureTask {
	final AsyncTaskEx owner;

	public AsyncTaskFuture(AsyncTaskEx task, Callable callable) {
		super(callable);
		owner = task;
	}

	@Override
	protected final void done() {
		Object result = null;
		try {
			result = get();
		} catch (InterruptedException interruptedexception) {
			Log.w(getClass().getSimpleName(), interruptedexception);
		} catch (ExecutionException executionexception) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					executionexception.getCause());
		} catch (CancellationException cancellationexception) {
			// Cancellation is sent as message code 3 with no data, which AsyncTaskHandler routes
			// to AsyncTaskEx.cancelled.
			AsyncTaskEx.sHandler.obtainMessage(3, new AsyncTaskResult(owner, null)).sendToTarget();
			return;
		} catch (Throwable throwable) {
			throw new RuntimeException("An error occured while executing doInBackground()",
					throwable);
		}
		// Completion is posted as code 1 with the result as the only data element. After an
		// interrupt the result is still null but is posted all the same.
		AsyncTaskEx.sHandler.obtainMessage(1, new AsyncTaskResult(owner, result)).sendToTarget();
	}
}
