/*
 * Holds a pending Yixin link share while MovieDownloader fetches its image. ShareAPI's
 * seven-argument Yixin overload creates it, and its callbacks either end the share as FAILED or
 * send it through YXShare.share.
 */
package com.netease.movie.share.impl;

import android.widget.Toast;

import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;
import com.netease.movie.yxapi.YXEntryActivity;

import com.netease.movie.context.AppContext;
import unnamed.DownloadListener2;

/**
 * Download callback for the Yixin link share. It mirrors WechatLinkImageDownloadListener, but uses Yixin platforms and
 * YXShare.
 */
final class YixinLinkImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    final boolean isTimeline;
    final String title;
    final String content;
    /**
     * Jump URL passed unchanged to YXShare.share; it is not checked for null here.
     */
    final String jumpUrl;
    
    YixinLinkImageDownloadListener(OnShareListener l, boolean isTimeline, String title, String content, String jumpUrl) {
        this.listener = l;
        this.isTimeline = isTimeline;
        this.title = title;
        this.content = content;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        // No data-ready notice is sent on failure, so a listener sees only FAILED with the
        // download-failure description.
        ShareAPI.onShareComplete(listener, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "下载图片失败");
    }

    @Override
    public void onSuccess(String path) {
        // Success reports data-ready first, then calls setRequestType, then shares the local path.
        ShareAPI.onShareDataReady(listener, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
        YXEntryActivity.setRequestType();
        YXShare.share(AppContext.getInstance().getContext(), title, content, jumpUrl, path, isTimeline);
    }
}
