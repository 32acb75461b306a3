/*
 * Keeps at most one loading dialog open through a static field.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

import com.netease.movie.view.LoadingDialog;

public final class LoadingDialogHelper {
	private static LoadingDialog dialog;

	public static void show(String message, Context context, HttpRequestTask request) {
		// Any dialog already open is disposed first, so a second show replaces it instead of
		// stacking.
		dismiss();
		if (request != null) {
			// Given a request, the dialog can be cancelled, and cancelling it aborts that request.
			// Without one, it cannot be cancelled.
			DialogInterface.OnCancelListener cancelListener = new RequestCancelListener(request);
			dialog = new LoadingDialog(context, true, cancelListener);
		} else {
			dialog = new LoadingDialog(context, false, null);
		}
		dialog.setMessage(message);
		dialog.show();
	}

	/**
	 * Does nothing when no dialog is open. Clearing the field lets a later show start fresh.
	 */
	public static void dismiss() {
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}
}
