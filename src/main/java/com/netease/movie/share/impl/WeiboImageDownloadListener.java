/*
 * Completes a Weibo share once its image is downloaded. On failure it shows a toast and reports
 * FAILED for WEIBO. On success it adds the local path as img_url to the prepared editor intent and
 * starts that intent through StartActivityService.
 */
package com.netease.movie.share.impl;

import android.content.Intent;
import android.widget.Toast;

import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;

import com.netease.movie.context.AppContext;
import unnamed.DownloadListener2;

final class WeiboImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    /**
     * Intent that already carries the content, jump URL and other extras set by
     * ShareAPI.share2weibo.
     */
    final Intent intent;
    
    WeiboImageDownloadListener(OnShareListener l, Intent intent) {
        this.listener = l;
        this.intent = intent;
    }

    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, SharePlatform.WEIBO, ShareResult.FAILED, "下载图片失败");
    }
    
    @Override
    public void onSuccess(String path) {
        ShareAPI.onShareDataReady(listener, SharePlatform.WEIBO);
        intent.putExtra("img_url", path);
        ShareAPI.getStartActivityService().StartActivity(AppContext.getInstance().getContext().getPackageName(), intent);
    }
}
