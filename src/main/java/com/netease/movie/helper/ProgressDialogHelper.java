package com.netease.movie.helper;

import android.content.Context;
import android.widget.Toast;

import com.netease.movie.view.LoadingDialog;

/**
 * Shows one waiting dialog at a time and short messages.
 */
public final class ProgressDialogHelper {
	private static LoadingDialog dialog;

	public static void show(Context context, String message) {
		dismiss();
		dialog = new LoadingDialog(context, true, null);
		dialog.setMessage(message);
		dialog.show();
	}

	public static void dismiss() {
		if (dialog != null) {
			dialog.dispose();
			dialog = null;
		}
	}

	public static void showMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_LONG).show();
	}
}
