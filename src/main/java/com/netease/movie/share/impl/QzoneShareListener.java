/*
 * Reports the outcome of a QQ Zone share back to the caller. ShareAPI.share2qq_zone creates one
 * per share and passes it to QQClient.shareToQzone, and every callback shows a toast before
 * forwarding the result.
 */
package com.netease.movie.share.impl;

import android.widget.Toast;

import com.common.log.Log;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;

import com.netease.movie.context.AppContext;
import unnamed.OAuthError;
import unnamed.OAuthListener;

/**
 * Maps Qzone client results to the listener. It is identical to QQShareListener except that the
 * platform reported is QQ_ZONE.
 */
final class QzoneShareListener implements OAuthListener {
    /**
     * Caller's listener; it may be null, since ShareAPI.onShareComplete checks for null before
     * calling it.
     */
    final OnShareListener listener;
    
    QzoneShareListener(OnShareListener l) {
        this.listener = l;
    }

    @Override
    public void onError(OAuthError e) {
        // The numeric error code goes only to the log, while errorDetail becomes the description
        // passed to onShareComplete.
        Log.error("ShareAPI", "ShareError: " + e.errorCode);
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ_ZONE, ShareResult.FAILED, e.errorDetail);
    }

    @Override
    public void onComplete(Object o) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享成功", Toast.LENGTH_LONG).show();
        // Success and cancel pass a null description, so a listener cannot rely on one being
        // present.
        ShareAPI.onShareComplete(listener, SharePlatform.QQ_ZONE, ShareResult.SUCCESS, null);
    }

    @Override
    public void onCancel() {
        CommentToast.makeText(AppContext.getInstance().getContext(), "用户取消", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ_ZONE, ShareResult.CANCLED, null);
    }
}
