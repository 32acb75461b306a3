/*
 * Completes a QQ Zone share once its image has been downloaded. On failure it shows a toast and
 * reports FAILED for QQ_ZONE. On success it adds the local file path to the parameter Bundle and
 * calls ShareAPI's final QQ Zone step.
 */
package com.netease.movie.share.impl;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;

import java.util.ArrayList;

import com.netease.movie.context.AppContext;
import unnamed.DownloadListener2;

final class QzoneImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    final Bundle params;
    final Activity activity;
    
    QzoneImageDownloadListener(OnShareListener l, Bundle params, Activity activity) {
        this.listener = l;
        this.params = params;
        this.activity = activity;
    }
    
    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.QQ_ZONE, ShareResult.FAILED, "下载图片失败");
    }
    
    @Override
    public void onSuccess(String path) {
        // QQ Zone takes images as a string list under "imageUrl", unlike QQ's single
        // "imageLocalUrl" string, so the one path is wrapped in a one-element list.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(path);
        params.putStringArrayList("imageUrl", imageUrls);
        ShareAPI.share2qq_zone(activity, params, listener);
    }
}
