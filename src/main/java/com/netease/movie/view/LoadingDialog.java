/*
 * A modal loading dialog showing a spinning progress bar beside a white text message, built in
 * code rather than from a layout. The constructor sets the cancel behaviour and caches the window;
 * onCreate then builds the views. setMessage may be called before or after creation: the text is
 * kept in a field and applied when the views are built, and is also pushed straight to the text
 * view once it exists. show and dispose catch and discard any exception from showing or
 * dismissing.
 */
package com.netease.movie.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;

public class LoadingDialog extends Dialog implements View.OnClickListener {
	private String message;
	private Context context;
	TextView messageView = null;
	private Window window;

	public LoadingDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
		super(context, R.style.LoadingStyle);
		// cancelable decides whether the back key cancels it; outside touches never do, and
		// cancelListener runs whenever it is cancelled.
		setCancelable(cancelable);
		setCanceledOnTouchOutside(false);
		setOnCancelListener(cancelListener);
		this.context = context;
		init();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setupView();
	}

	private void init() {
		// The window is cached here so show can set its gravity before displaying.
		window = this.getWindow();
	}

	@Override
	public void show() {
		try {
			window.setGravity(Gravity.CENTER_VERTICAL);
			super.show();
		} catch (Exception e) {
		}
	}

	public void dispose() {
		try {
			dismiss();
		} catch (Exception e) {
		}
	}

	private void setupView() {
		// 设置背景
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		window.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_floating_dialog));

		LinearLayout messageLayout = new LinearLayout(context);
		// Raw pixel padding, not scaled for density.
		int padding = 15;
		messageLayout.setPadding(padding, padding, padding, padding);
		LinearLayout.LayoutParams messageLayoutFillFill = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageLayout.setLayoutParams(messageLayoutFillFill);
		// 设置进度条图标
		ProgressBar progressBar = new ProgressBar(context);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		messageLayout.addView(progressBar, layoutParams);
		// 设置文本信息
		messageView = new TextView(context);
		LinearLayout.LayoutParams messageLayoutLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		messageLayoutLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		messageView.setLayoutParams(messageLayoutLayoutParams);
		messageView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		// Applies a message set before the views existed; null shows empty text.
		messageView.setText(message);
		messageView.setId(39321);
		messageView.setTextColor(0xffffffff);
		messageView.setPadding(10, 0, 0, 0);
		messageLayout.addView(messageView);
		LinearLayout.LayoutParams messLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT);
		messLayoutParams.gravity = Gravity.CENTER;
		this.addContentView(messageLayout, messLayoutParams);
	}

	public void setMessage(String msg) {
		this.message = msg;
		// messageView stays null until onCreate runs, so earlier calls only store the text.
		if (messageView != null) {
			messageView.setText(message);
		}
	}

	@Override
	public void onClick(View v) {
	}

}
