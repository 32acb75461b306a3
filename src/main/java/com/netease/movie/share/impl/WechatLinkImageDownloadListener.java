/*
 * Created by the ShareAPI WeChat link overload when its image must be downloaded. It holds the
 * share text and jump URL until MovieDownloader calls back with a failure or the local file path.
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

/**
 * Download callback for the WeChat link share. Like WechatImageDownloadListener, but it also carries the jump URL
 * for WXShare.share.
 */
final class WechatLinkImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    final boolean isTimeline;
    final String title;
    final String content;
    final String jumpUrl;
    
    WechatLinkImageDownloadListener(OnShareListener l, boolean isTimeline, String title, String content, String jumpUrl) {
        this.listener = l;
        this.isTimeline = isTimeline;
        this.title = title;
        this.content = content;
        this.jumpUrl = jumpUrl;
    }

    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        // A failed download ends the share with FAILED; no data-ready notice is sent and WXShare
        // is not called.
        ShareAPI.onShareComplete(listener, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "下载图片失败");
    }

    @Override
    public void onSuccess(String path) {
        // On success the order matches ShareAPI's direct path: data-ready, then setReType(2), then
        // the SDK call with the downloaded path in place of the remote URL.
        ShareAPI.onShareDataReady(listener, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
        WXEntryActivity.setReType(2);
        WXShare.share(AppContext.getInstance().getContext(), title, content, jumpUrl, path, isTimeline);
    }
}
