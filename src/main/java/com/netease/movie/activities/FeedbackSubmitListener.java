package com.netease.movie.activities;

import android.view.View;

import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.requests.FeedBackRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/**
 * Submit of the feedback screen: the comment, with the contact and the account, goes to the
 * feedback server; on success the screen closes.
 */
final class FeedbackSubmitListener implements View.OnClickListener, RequestCallback {
    final FeedbackActivity activity;

    FeedbackSubmitListener(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String comment = activity.commentEdit.getText().toString().trim();
        if (comment.length() == 0) {
            ToastUtil.showLongToast(activity, "请输入您的意见");
            return;
        }
        String contact = activity.contactEdit.getText().toString().trim();
        String account = activity.accountEdit.getText().toString().trim();
        activity.submitButton.setEnabled(false);
        ProgressDialogHelper.show(activity, "正在提交...");
        new FeedBackRequest(comment, contact, account).StartRequest(this);
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        ProgressDialogHelper.dismiss();
        activity.submitButton.setEnabled(true);
        if (response != null && response.isSuccess()) {
            ToastUtil.showLongToast(activity, "提交成功，谢谢您的反馈");
            activity.finish();
        } else {
            ToastUtil.showLongToast(activity, "提交失败，请稍后重试");
        }
    }
}
