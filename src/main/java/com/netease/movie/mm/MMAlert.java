package com.netease.movie.mm;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.netease.movie.view.CustomAlertDialog;

/**
 * Shows a titled alert around a content view, with an OK button.
 */
public final class MMAlert {

	public static Dialog showAlert(Context context, String title, View content,
			DialogInterface.OnClickListener okListener, DialogInterface.OnCancelListener cancelListener) {
		Dialog dialog = new CustomAlertDialog.Builder(context).setTitle(title).setView(content)
				.setPositiveButton("确定", okListener).setOnCancelListener(cancelListener).create();
		dialog.show();
		return dialog;
	}
}
