/*
 * Finishes a QQ share after its image has been downloaded. A failed download shows a toast and
 * reports FAILED for QQ. A successful one stores the local file path in the shared parameter
 * Bundle and hands that Bundle back to ShareAPI for the final QQ call.
 */
package com.netease.movie.share.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;

import com.netease.movie.context.AppContext;
import unnamed.DownloadListener2;

final class QQImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    /**
     * Bundle built by ShareAPI.share2qq with req_type, title, summary and targetUrl already set;
     * only the image key is added here.
     */
    final Bundle params;
    final Activity activity;
    
    QQImageDownloadListener(OnShareListener l, Bundle params, Activity activity) {
        this.listener = l;
        this.params = params;
        this.activity = activity;
    }
    
    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ, ShareResult.FAILED, "下载图片失败");
    }
    
    @Override
    public void onSuccess(String path) {
        params.putString("imageLocalUrl", path);
        ShareAPI.share2qq(activity, params, listener);
    }
}
