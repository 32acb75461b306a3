/*
 * Created by the ShareAPI Yixin image overload when the picture has to be downloaded. It keeps the
 * title, content and timeline flag so the share can be sent once MovieDownloader reports the local
 * path or a failure.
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
 * Download callback for the Yixin image share without a link. It mirrors WechatImageDownloadListener, but uses
 * Yixin platforms and YXShare.
 */
final class YixinImageDownloadListener implements DownloadListener2 {
    final OnShareListener listener;
    /**
     * Selects YIXIN_TIMELINE or YIXIN both for the reported platform and for the YXShare target.
     */
    final boolean isTimeline;
    final String title;
    final String content;
    
    YixinImageDownloadListener(OnShareListener l, boolean isTimeline, String title, String content) {
        this.listener = l;
        this.isTimeline = isTimeline;
        this.title = title;
        this.content = content;
    }

    @Override
    public void onFailed(String e) {
        CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
        ShareAPI.onShareComplete(listener, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "下载图片失败");
    }

    @Override
    public void onSuccess(String path) {
        // The order is data-ready, then setRequestType, then YXShare.shareImage with the
        // downloaded file path, the same as on ShareAPI's direct path.
        ShareAPI.onShareDataReady(listener, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
        YXEntryActivity.setRequestType();
        YXShare.shareImage(AppContext.getInstance().getContext(), title, content, path, isTimeline);
    }
}
