package com.netease.movie.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * The exchange dialog's button: an empty code is refused; otherwise the code is sent once, with
 * the progress shown, until its answer comes.
 */
final class ExchangeButtonListener implements View.OnClickListener {

	private final MyCouponsActivity activity;
	private final ProgressBar progress;
	private final Button button;
	private final EditText codeEdit;

	ExchangeButtonListener(MyCouponsActivity activity, ProgressBar progress, Button button, EditText codeEdit) {
		this.activity = activity;
		this.progress = progress;
		this.button = button;
		this.codeEdit = codeEdit;
	}

	@Override
	public void onClick(View v) {
		String code = codeEdit.getText().toString().trim();
		if (StringUtils.isEmpty(code)) {
			ToastUtil.showLongToast(activity, "请输入优惠码兑换");
		} else if (!activity.isExchanging) {
			activity.isExchanging = true;
			progress.setVisibility(View.VISIBLE);
			button.setEnabled(false);
			MyCouponsActivity.requestExchange(activity, code);
		}
	}
}
