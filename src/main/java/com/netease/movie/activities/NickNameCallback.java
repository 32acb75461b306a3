package com.netease.movie.activities;

import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;

/** Answer to the account tab's nickname change: on success the new name is shown and kept. */
final class NickNameCallback implements RequestCallback {
    final UserTabActivity activity;
    final String nickName;

    NickNameCallback(UserTabActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        if (response != null && response.isSuccess()) {
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            userInfo.setNickName(nickName);
            userInfo.save();
            activity.nickNameText.setText(nickName);
            ToastUtil.showLongToast(activity, activity.getString(R.string.modify_ok));
        } else {
            ToastUtil.showLongToast(activity, activity.getString(R.string.modify_fail));
        }
    }
}
