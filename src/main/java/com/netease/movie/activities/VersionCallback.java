package com.netease.movie.activities;

import android.app.Activity;

import com.netease.movie.R;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.requests.CheckVersionRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.VersionUpdateDialog;

/** Answer of a tab's version check: the update dialog, or the error as a toast. */
class VersionCallback implements RequestCallback {
    final Activity activity;

    VersionCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        ProgressDialogHelper.dismiss();
        if (response != null && response.isSuccess()) {
            if (response instanceof CheckVersionRequest.VersionCheckResponse) {
                new VersionUpdateDialog(activity).checkVersion((CheckVersionRequest.VersionCheckResponse) response, false);
            }
        } else {
            String error = activity.getString(R.string.error_fail_to_get_versino);
            if (response != null) {
                error += response.getDebugInfo();
            }
            ToastUtil.showLongToast(activity, error);
        }
    }
}
