package com.netease.movie.activities;

import com.netease.movie.R;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.requests.CheckVersionRequest;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.ToastUtil;
import unnamed.VersionUpdateDialog;

/** Answer of the more tab's version check: the update dialog, or the error as a toast. */
final class MoreVersionCallback implements RequestCallback {
    final TabMoreAvtivity activity;

    MoreVersionCallback(TabMoreAvtivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestComplete(NetworkResponse response) {
        ProgressDialogHelper.dismiss();
        if (response != null && response.isSuccess()) {
            if (response instanceof CheckVersionRequest.VersionCheckResponse) {
                new VersionUpdateDialog(activity).checkVersion((CheckVersionRequest.VersionCheckResponse) response, true);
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
