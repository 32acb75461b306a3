/*
 * Finishes a WeChat image share after MovieDownloader has fetched the picture. Failure shows a
 * toast and reports FAILED for the chat or timeline platform. Success reports data-ready, sets the
 * WXEntryActivity request type and sends the local path to WXShare.shareImage.
 */
package com.netease.movie.share.impl;

import android.widget.Toast;

import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;
import com.netease.movie.wxapi.WXEntryActivity;

import com.netease.movie.context.AppContext;
import unnamed.DownloadListener2;

final class WechatImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    /**
     * Chooses WECHAT_TIMELINE over WECHAT in both callbacks and tells WXShare where to post.
     */
    final boolean isTimeline;
    final String title;
    final String content;
    
    WechatImageDownloadListener(OnShareListener l, boolean isTimeline, String title, String content) {
        this.listener = l;
        this.isTimeline = isTimeline;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "下载图片失败");
    }

    @Override
    public void onSuccess(String path) {
        // On the download path, data-ready is reported only here, so a failed download never
        // produces it.
        ShareAPI.onShareDataReady(listener, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
        WXEntryActivity.setReType(2);
        WXShare.shareImage(AppContext.getInstance().getContext(), title, content, path, isTimeline);
    }
}
