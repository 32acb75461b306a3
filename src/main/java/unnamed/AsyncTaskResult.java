/*
 * Pairs an AsyncTaskEx with the varargs data that travels in one handler message.
 */
package unnamed;

import com.common.async_http.AsyncTaskEx;

public final class AsyncTaskResult<Data> {
	final AsyncTaskEx task;
	final Data[] data;

	public AsyncTaskResult(AsyncTaskEx task, Data... data) {
		this.task = task;
		this.data = data;
	}
}
