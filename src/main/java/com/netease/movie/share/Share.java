/*
 * Starts share flows from static entry points. The Sina methods open the weibo edit screen with
 * the content and image URL in intent extras. The Weixin and Yixin methods first check that the
 * target app is installed, then record the share type and the user's login status through static
 * setters on the entry activities, and finally hand a bitmap to MMShare or YXShare. When no bitmap
 * is passed, the image is fetched through ImageManager and the share happens later in its
 * callback. The two ImgUrl methods dereference the bitmap without a check, so callers must pass a
 * non-null one.
 */
package com.netease.movie.share;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.common.image_loader.ImageManager;
import com.netease.common.sns.weibo.request.WeiboUpdateRequest;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;
import com.netease.movie.mm.MMShare;
import com.netease.movie.mm.YXShare;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.wxapi.WXEntryActivity;
import com.netease.movie.yxapi.YXEntryActivity;
import com.netease.tech.analysis.MobileAnalysis;

public class Share {
    /**
     * Does nothing when msg is null, and the analytics event is logged only after the edit
     * activity has been started. The extras carry the fixed type codes 1 and 6 plus a timestamp
     * string taken from the current time.
     */
    public static void sinaShare(String msg, Context context, String img_url) {
        if (msg != null) {
            Intent intent = new Intent(context, WeiboContentEditActivity.class);
            intent.putExtra("weibo_type", 1);
            intent.putExtra("share_type", 6);
            intent.putExtra("share_content", msg);
            intent.putExtra("img_url", img_url);
            intent.putExtra("showResult", true);
            String tempTS = System.currentTimeMillis() + "";
            intent.putExtra("ts", tempTS);
            context.startActivity(intent);

            MobileAnalysis.getInstance().addEvent("po", "movie_share", "sina");
        }

    }

    public static void sinaShareLocal(String msg, final Context context, String img_url, Bitmap bitmap) {
        if (msg != null) {
            // This is static state: the value stays set after the call returns and is shared with
            // every other reader of WeiboUpdateRequest.type.
            WeiboUpdateRequest.type = 1;
            Intent intent = new Intent(context, WeiboContentEditActivity.class);
            intent.putExtra("weibo_type", 1);
            intent.putExtra("share_type", 6);
            intent.putExtra("share_content", msg);
            intent.putExtra("img_url", img_url);
            intent.putExtra("showResult", true);
            String tempTS = System.currentTimeMillis() + "";
            intent.putExtra("ts", tempTS);
            context.startActivity(intent);

            MobileAnalysis.getInstance().addEvent("po", "movie_share", "sina");
        }
    }

    /**
     * When type is true the share targets the timeline, which needs an extra capability check.
     * share_type is stored once before any image work and again inside each path that actually
     * shares.
     */
    @SuppressLint("SimpleDateFormat")
    public static void WeixinShare(final String title, final String msg, final Context context,
            final boolean type, final int share_type, final String img_url, Bitmap bitmap) {

        if (!MMShare.isWeixinAppIntalled(context)) {
            AlertMessage.show(context, "您还没有安装这个应用哦");
            return;
        }

        if (type == true) {
            if (!MMShare.supportTimeLine(context)) {
                AlertMessage.show(context, "您目前安装的微信版本不支持分享内容到朋友圈");
                return;
            }
        }

        WXEntryActivity.setReType(share_type);
        if (bitmap == null) {
            // With no bitmap the share is deferred. ImageManager calls onRecievedImage later, and
            // that callback does the save, the login-status update and the share, so WeixinShare
            // returns before anything is sent.
            ImageManager.getImage(img_url, new ImageManager.RequestImageListener() {

                @Override
                public void onRecievedImage(Bitmap b) {
                    // The received bitmap b is saved and passed to MMShare.shareImgUrl whether or
                    // not it is null or recycled.
                    AllCommentActivity.saveWeChatImage(context, b);
                    // getUserInfo() is dereferenced directly, so AppContext must hold a user info
                    // object when this callback runs.
                    UserInfo info = AppContext.getInstance().getUserInfo();
                    WXEntryActivity.setLogin(info.getLoginStatus());
                    WXEntryActivity.setReType(share_type);
                    if (b == null || b.isRecycled()) {
                        MMShare.shareImgUrl(context, img_url, type, b, title, msg);
                    } else {
                        MMShare.shareImgUrl(context, img_url, type, b, title, msg);
                    }

                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } else {
            // With a bitmap already in hand, the same save, login and share steps run
            // synchronously on the calling thread.
            AllCommentActivity.saveWeChatImage(context, bitmap);
            UserInfo info = AppContext.getInstance().getUserInfo();
            WXEntryActivity.setLogin(info.getLoginStatus());
            WXEntryActivity.setReType(share_type);
            if (!bitmap.isRecycled()) {
                MMShare.shareImgUrl(context, img_url, type, bitmap, title, msg);
            } else {
                MMShare.shareImgUrl(context, img_url, type, bitmap, title, msg);
            }
        }
    }

    /**
     * Shares through MMShare.shareMusicUrl with the fixed "movie" tag. Unlike WeixinShare, it sets
     * no WXEntryActivity state and never fetches an image.
     */
    @SuppressLint("SimpleDateFormat")
    public static void WeixinShareImgUrl(final Context context, final String title,
            final String msg, final String imgUrl, boolean type, Bitmap bitmap) {

        if (!MMShare.isWeixinAppIntalled(context)) {
            AlertMessage.show(context, "您还没有安装这个应用哦");
            return;
        }

        if (type == true) {
            if (!MMShare.supportTimeLine(context)) {
                AlertMessage.show(context, "您目前安装的微信版本不支持分享内容到朋友圈");
                return;
            }
        }

        // A recycled bitmap is not sent; the user gets a short out-of-memory toast instead.
        if (!bitmap.isRecycled()) {

            MMShare.shareMusicUrl(context, title, msg, imgUrl, type, "movie", bitmap);
        } else {
            Toast.makeText(context, "内存不足！", Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Unlike the Weixin path there is no timeline capability check. An analytics event is logged
     * at the end whether the image was passed in or is still being fetched.
     */
    @SuppressLint("SimpleDateFormat")
    public static void YixinShare(final String title, final String msg,
            final Context context, final boolean type, final int share_type,
            final String img_url, Bitmap bitmap) {

        if (!YXShare.isYixinAppIntalled(context)) {
            AlertMessage.show(context, "您还没有安装这个应用哦");
            return;
        }

        if (bitmap == null) {
            ImageManager.getImage(img_url, new ImageManager.RequestImageListener() {

                @Override
                public void onRecievedImage(Bitmap b) {
                    AllCommentActivity.saveYixinImage(context, b);
                    UserInfo info = AppContext.getInstance().getUserInfo();
                    YXEntryActivity.setLogin(info.getLoginStatus());
                    YXEntryActivity.setReType(share_type);
                    YXShare.shareCommentImg(context, img_url, type, b, title, msg);
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        } else {
            AllCommentActivity.saveYixinImage(context, bitmap);
            UserInfo info = AppContext.getInstance().getUserInfo();
            YXEntryActivity.setLogin(info.getLoginStatus());
            YXEntryActivity.setReType(share_type);
            YXShare.shareCommentImg(context, img_url, type, bitmap, title, msg);
        }

        // This runs right after an async fetch is started, so the event can be logged before the
        // share itself happens. When type is true the event uses the "yixin_pengyou" label instead
        // of "yixin".
        MobileAnalysis.getInstance().addEvent("po", "movie_share", type ? "yixin_pengyou" : "yixin");
    }

    @SuppressLint("SimpleDateFormat")
    public static void YixinShareImgUrl(final Context context, final String title,
            final String msg, final String imgUrl, boolean type, Bitmap bitmap) {
        if (!YXShare.isYixinAppIntalled(context)) {
            AlertMessage.show(context, "您还没有安装这个应用哦");
            return;
        }

        // The image is saved before the recycled check, so even a recycled bitmap reaches
        // saveYixinImage.
        AllCommentActivity.saveYixinImage(context, bitmap);
        if (!bitmap.isRecycled()) {
            YXShare.shareMusicUrl(context, title, msg, imgUrl, type, "movie", bitmap);
        } else {
            Toast.makeText(context, "内存不足！", Toast.LENGTH_SHORT).show();
        }
    }
}
