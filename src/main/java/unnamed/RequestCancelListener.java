/*
 * Aborts a pending HTTP request when the dialog it is attached to is cancelled.
 */
package unnamed;

import android.content.DialogInterface;

public final class RequestCancelListener implements
		DialogInterface.OnCancelListener {
	public RequestCancelListener(HttpRequestTask request) {
		this.request = request;
	}

	private HttpRequestTask request;

	@Override
	public final void onCancel(DialogInterface dialog) {
		// With a null request, cancelling only closes the dialog.
		if (request != null) {
			request.breakHttpTask();
		}
	}

}
