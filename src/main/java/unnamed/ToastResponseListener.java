/*
 * Shows the server's description as a short toast for any response whose return code is not 100.
 * Success responses show nothing.
 */
package unnamed;

import android.content.Context;
import android.widget.Toast;

final class ToastResponseListener implements RequestCallback {
	public ToastResponseListener(Context context) {
		this.context = context;
	}

	final Context context;

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response.getRetcode() != 100) {
			Toast.makeText(this.context, response.getRetdesc(),
					Toast.LENGTH_SHORT).show();
		}
	}
}
