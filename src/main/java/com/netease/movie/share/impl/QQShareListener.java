/*
 * Turns the QQ client's three outcomes into the app's share callback. Each one shows a toast and
 * then reports the matching ShareResult for the QQ platform through ShareAPI.onShareComplete,
 * which skips a null listener.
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

final class QQShareListener implements OAuthListener {
    final OnShareListener listener;
    
    QQShareListener(OnShareListener l) {
        this.listener = l;
    }
    
    @Override
    public void onError(OAuthError e) {
        // Only the error code is logged; errorDetail is what the caller receives as the result
        // description.
        Log.error("ShareAPI", "ShareError: " + e.errorCode);
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ, ShareResult.FAILED, e.errorDetail);
    }

    @Override
    public void onComplete(Object o) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享成功", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ, ShareResult.SUCCESS, null);
    }

    @Override
    public void onCancel() {
        CommentToast.makeText(AppContext.getInstance().getContext(), "用户取消", Toast.LENGTH_LONG).show();
        // Cancellation passes a null description, as success does.
        ShareAPI.onShareComplete(listener, SharePlatform.QQ, ShareResult.CANCLED, null);
    }
}
