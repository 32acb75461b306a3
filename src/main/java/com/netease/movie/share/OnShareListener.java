package com.netease.movie.share;

/**
 * Callbacks for one share, in the order start, data ready and then complete; the platform says
 * which target they concern.
 */
public interface OnShareListener {
    /**
     * 分享开始的回调
     *
     * @param platform 要分享的平台，参考SharePlatform
     */
    void onShare(SharePlatform platform);

    /**
     * 分享结束的回调
     *
     * @param platform 要分享的平台，参考SharePlatform
     * @param result 分享是否成功
     * @param errorMsg 分享失败的话，提示原因
     */
    void onShareComplete(SharePlatform platform, ShareResult result, String errorMsg);

    /**
     * 分享内容准备就绪的回调
     *
     * @param platform 要分享的平台，参考SharePlatform
     */
    void onShareDataReady(SharePlatform platform);
}
