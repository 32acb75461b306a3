package com.netease.movie.activities;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

/**
 * The views of the my-coupons screen's exchange dialog.
 */
final class ExchangeDialogHolder {
	Dialog dialog;
	Button exchangeButton;
	EditText codeEdit;
	ProgressBar progressBar;
}
