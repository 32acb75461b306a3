/*
 * Dispatches AsyncTaskResult messages on the handler's thread by code: 1 finishes the task with
 * the first data element, 2 publishes progress with all the data, and 3 reports cancellation;
 * other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.common.async_http.AsyncTaskEx;

public final class AsyncTaskHandler extends Handler {

	private AsyncTaskHandler() {
	}

	public AsyncTaskHandler(byte marker) {
		this();
	}

	@Override
	public final void handleMessage(Message msg) {
		AsyncTaskResult result = (AsyncTaskResult) msg.obj;
		switch (msg.what) {
			case 1:
				AsyncTaskEx.finish(result.task, result.data[0]);
				break;

			case 2:
				AsyncTaskEx.progressUpdate(result.task, result.data);
				break;

			case 3:
				AsyncTaskEx.cancelled(result.task);
				break;
		}
	}
}
