package com.netease.movie.activities;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/** Answer to the account tab's mobile number change: on success the number is shown and kept. */
final class MobileCallback implements RequestCallback {
    final UserTabActivity activity;
    final String mobile;

    MobileCallback(UserTabActivity activity, String mobile) {
        this.activity = activity;
        this.mobile = mobile;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        if (response != null && response.isSuccess()) {
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            userInfo.setPhoneNum(mobile);
            userInfo.save();
            activity.phoneText.setText(CommonUtils.formatPhoneNum(mobile));
            ToastUtil.showLongToast(activity, activity.getString(R.string.modify_ok));
        } else {
            ToastUtil.showLongToast(activity, activity.getString(R.string.modify_fail));
        }
    }
}
