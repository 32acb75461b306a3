/*
 * Static entry points for sharing. Two factory methods build a SharePopupWindow, from either a
 * platform list or a prepared ShareData, and share sends one ShareContent straight to a single
 * platform through ShareAPI. The caller's OnShareListener is passed on unchanged for the callbacks
 * declared in OnShareListener.
 */
package com.netease.movie.share;

import android.app.Activity;
import android.util.Log;
import android.widget.PopupWindow;

import com.netease.movie.share.impl.ShareAPI;
import com.netease.movie.share.impl.SharePopupWindow;

import java.util.List;

public class ShareManager {

    private static final String TAG = "ShareManager";

    /**
     * 根据SharePlatform列表生成分享的popupWindow
     *
     * @param platformList   要分享的平台列表
     */
    public static PopupWindow initSharePopupWindow(Activity activity,
                                                   OnShareListener onShareListener,
                                                   List<SharePlatform> platformList) {
        // Returns a new window on every call; nothing is cached here.
        return new SharePopupWindow(activity, onShareListener, platformList);
    }

    /**
     * 根据传进来的ShareData初始化分享popupWindow
     *
     * @param shareData      shareData，里面会有分享内容
     */
    public static PopupWindow initSharePopupWindow(Activity activity,
                                                   OnShareListener onShareListener,
                                                   ShareData shareData) {
        return new SharePopupWindow(activity, onShareListener, shareData);
    }

    /**
     * 根据平台和分享内容 直接进行分享
     *
     * @param platform       要分享的目标平台
     * @param shareContent   分享内容
     */
    public static void share(Activity activity,
                             OnShareListener onShareListener,
                             SharePlatform platform,
                             ShareData.ShareContent shareContent) {

        // Switching on a null platform throws NullPointerException before any branch runs.
        switch (platform) {
            case WECHAT:
                // Wechat and Yixin each use one ShareAPI method; the boolean is false for the
                // friend session and true for the timeline variant.
                ShareAPI.share2wechat(activity, onShareListener, shareContent, false);
                break;
            case WECHAT_TIMELINE:
                ShareAPI.share2wechat(activity, onShareListener, shareContent, true);
                break;
            case WEIBO:
                ShareAPI.share2weibo(activity, onShareListener, shareContent);
                break;
            case YIXIN:
                ShareAPI.share2yixin(activity, onShareListener, shareContent, false);
                break;
            case YIXIN_TIMELINE:
                ShareAPI.share2yixin(activity, onShareListener, shareContent, true);
                break;
            case QQ:
                ShareAPI.share2qq(activity, onShareListener, shareContent);
                break;
            case QQ_ZONE:
                ShareAPI.share2qq_zone(activity, onShareListener, shareContent);
                break;
            default:
                // All seven current constants have a case, so this logs only for a constant later
                // added to SharePlatform without a branch here; then nothing is shared and the
                // listener is not called.
                Log.e(TAG, "Not supported platform: " + platform.name());
                break;
        }

    }

}
