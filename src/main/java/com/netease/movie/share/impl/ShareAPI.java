/*
 * Static entry points for sharing content to WeChat, Weibo, Yixin, QQ and QQ Zone. Some overloads
 * only unpack a ShareData or ShareContent and forward to a fuller overload. Text-only overloads
 * call the platform SDK at once. Overloads with an image rewrite a .webp URL to .jpg and then
 * either call the SDK directly or start a MovieDownloader whose listener class finishes the share
 * later. Results reach the caller's OnShareListener only through onShareDataReady and
 * onShareComplete, which both accept a null listener. QQ and QQ Zone are split into a public step
 * that builds parameters and a package-private final step, which the download listeners also call.
 */
package com.netease.movie.share.impl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.common.log.Log;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareData;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.ShareResult;
import com.netease.movie.view.CommentToast;
import com.netease.movie.wxapi.WXEntryActivity;
import com.netease.movie.yxapi.YXEntryActivity;

import java.util.ArrayList;

import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceReference;
import org.elteria.apkplug.framework.FrameworkFactory;
import org.elteria.apkplug.service.StartActivityService;

import com.netease.movie.context.AppContext;
import unnamed.AppUtils;
import unnamed.MovieDownloader;
import unnamed.QQClient;

public class ShareAPI {
    private static final String TAG = "ShareAPI";
    
    // --------------------------------------------------------------------------
    // Share to Wechat 
    // --------------------------------------------------------------------------
    
    public static void share2wechat(Activity activity, final OnShareListener l, String content, boolean isTimeline) {
        // WeChat text share. The checks run in this order: app installed, timeline support, then
        // non-null content. The first check that fails shows a toast, reports FAILED with a reason
        // and returns, so onShareDataReady fires only when all three pass. For example,
        // isTimeline=true on a WeChat build without timeline support stops at the second check and
        // reports WECHAT_TIMELINE.
        if(!WXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前没有安装微信应用");
            return;
        }
        
        // The timeline-support check applies only when isTimeline is true; plain chat shares skip
        // it.
        if(isTimeline && !WXShare.isSupportTimeline(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您目前安装的微信版本不支持分享内容到朋友圈", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前微信版本不支持分享到朋友圈");
            return;
        }
        
        // Only null content is rejected; an empty string still goes on to WXShare.shareText.
        if(content == null) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "分享信息不能为空");
            return;
        }
        
        // Data-ready is reported before setReType and the SDK call, which is the order used on
        // every WeChat path, including the download listeners.
        onShareDataReady(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
        WXEntryActivity.setReType(2);
        WXShare.shareText(AppContext.getInstance().getContext(), content, isTimeline);
    }
    
    /**
     * Image share with title and content but no link. url must be non-null because replace is
     * called on it, and content is not null-checked here, unlike in the text overload.
     */
    public static void share2wechat(Activity activity, final OnShareListener l, final String title, final String content, String url, boolean isTimeline) {
        debug(isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, title, content, null, url);
        
        if(!WXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前没有安装微信应用");
            return;
        }
        
        if(isTimeline && !WXShare.isSupportTimeline(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您目前安装的微信版本不支持分享内容到朋友圈", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前微信版本不支持分享到朋友圈");
            return;
        }
        
        // Every ".webp" occurrence becomes ".jpg", so "poster.webp" is requested as "poster.jpg";
        // other URLs pass through unchanged.
        String jpgUrl = url.replace(".webp", ".jpg");
        // The flag named local is true when the rewritten URL is an HTTP URL or the original URL
        // is an asset URL. Only then is the image fetched first; any other value is handed to
        // WXShare as it stands.
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            // The download runs asynchronously. WechatImageDownloadListener reports either FAILED or data-ready
            // later, so this method returns before the outcome is known.
            MovieDownloader d = new MovieDownloader(jpgUrl, new WechatImageDownloadListener(l, isTimeline, title, content));
            d.start();
        }
        else {
            onShareDataReady(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
            WXEntryActivity.setReType(2);
            WXShare.shareImage(AppContext.getInstance().getContext(), title, content, jpgUrl, isTimeline);
        }
    }
    
    /**
     * Picks the timeline or chat variant of the ShareData content and forwards it with the same
     * isTimeline flag.
     */
    public static void share2wechat(Activity activity, final OnShareListener l, ShareData d, boolean isTimeline) {
        share2wechat(activity, l, isTimeline ? d.getWXTContent() : d.getWXContent(), isTimeline);
    }
    
    /**
     * A ShareContent always takes the link overload below, carrying its jump URL and image URL.
     */
    public static void share2wechat(Activity activity, final OnShareListener l, ShareData.ShareContent c, boolean isTimeline) {
        share2wechat(activity, l, c.getTitle(), c.getContent(), c.getJumpurl(), c.getImageurl(), isTimeline);
    }
    
    /**
     * Link share with title, content, jump URL and image. Same checks and download flow as above,
     * but the callback is WechatLinkImageDownloadListener.
     */
    public static void share2wechat(Activity activity, final OnShareListener l, final String title, final String content, final String jumpurl, String url, boolean isTimeline) {
        debug(isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, title, content, jumpurl, url);
        
        if(!WXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前没有安装微信应用");
            return;
        }
        
        if(isTimeline && !WXShare.isSupportTimeline(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您目前安装的微信版本不支持分享内容到朋友圈", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT, ShareResult.FAILED, "当前微信版本不支持分享到朋友圈");
            return;
        }
        
        String jpgUrl = url.replace(".webp", ".jpg");
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            // The jump URL is carried into the listener so the link share can be sent once the
            // local image path is known.
            MovieDownloader d = new MovieDownloader(jpgUrl, new WechatLinkImageDownloadListener(l, isTimeline, title, content, jumpurl));
            d.start();
        }
        else {
            onShareDataReady(l, isTimeline ? SharePlatform.WECHAT_TIMELINE : SharePlatform.WECHAT);
            WXEntryActivity.setReType(2);
            WXShare.share(AppContext.getInstance().getContext(), title, content, jumpurl, jpgUrl, isTimeline);
        }
    }
    
    // --------------------------------------------------------------------------
    // Share to Weibo 
    // --------------------------------------------------------------------------
    
    public static void share2weibo(Activity activity, final OnShareListener l, ShareData d) {
        share2weibo(activity, l, d.getWBContent());
    }
    
    public static void share2weibo(Activity activity, final OnShareListener l, ShareData.ShareContent c) {
        // The ShareContent title is not forwarded; a Weibo share carries only content, jump URL
        // and image.
        share2weibo(activity, l, c.getContent(), c.getJumpurl(), c.getImageurl());
    }
    
    /**
     * Weibo has no install check. onShareDataReady fires before the image is fetched, so on the
     * download path it is reported twice: here and again in WeiboImageDownloadListener.onSuccess.
     */
    public static void share2weibo(Activity activity, final OnShareListener l, final String content, final String jump, String url) {
        debug(SharePlatform.WEIBO, null, content, jump, url);
        
        onShareDataReady(l, SharePlatform.WEIBO);
        
        // The intent is built before the image branch so both paths open the same editor. On the
        // download path, WeiboImageDownloadListener holds the intent and adds img_url afterwards.
        final Intent intent = new Intent(activity, WeiboContentEditActivity.class);    
        intent.putExtra("weibo_type", 1);
        intent.putExtra("share_type", 6);
        intent.putExtra("share_content", content);
        intent.putExtra("jump_url", jump);
        intent.putExtra("showResult", true);
        // ts holds the current time in milliseconds as a string, taken when the intent is built
        // rather than when it is started.
        intent.putExtra("ts", String.valueOf(System.currentTimeMillis()));
        
        String jpgUrl = url.replace(".webp", ".jpg");
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            MovieDownloader d = new MovieDownloader(jpgUrl, new WeiboImageDownloadListener(l, intent));
            d.start();
        }
        else {
            intent.putExtra("img_url", jpgUrl);
            // The editor is started through the plugin framework's StartActivityService with this
            // app's package name, so the activity parameter is used only to build the intent.
            getStartActivityService().StartActivity(AppContext.getInstance().getContext().getPackageName(), intent);
        }
    }
    
    // --------------------------------------------------------------------------
    // Share to Yixin 
    // --------------------------------------------------------------------------
    
    public static void share2yixin(Activity activity, final OnShareListener l, String content, boolean isTimeline) {
        // Yixin text share. It makes the same install and null-content checks as the WeChat text
        // overload but has no timeline-support check, so YIXIN_TIMELINE is attempted on any
        // installed version.
        if(!YXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "当前没有安装易信应用");
            return;
        }
        
        if(content == null) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "分享失败", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "分享信息不能为空");
            return;
        }
        
        onShareDataReady(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
        // setRequestType is called after onShareDataReady and before every YXShare call, on both
        // the direct and the download paths.
        YXEntryActivity.setRequestType();
        YXShare.shareText(AppContext.getInstance().getContext(), content, isTimeline);
    }
    
    /**
     * Yixin image share without a link. As with WeChat, url must be non-null, and content is not
     * null-checked.
     */
    public static void share2yixin(Activity activity, final OnShareListener l, final String title, final String content, String url, boolean isTimeline) {
        debug(isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, title, content, null, url);
        
        if(!YXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "当前没有安装易信应用");
            return;
        }
        
        String jpgUrl = url.replace(".webp", ".jpg");
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            MovieDownloader d = new MovieDownloader(jpgUrl, new YixinImageDownloadListener(l, isTimeline, title, content));
            d.start();
        }
        else {
            onShareDataReady(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
            YXEntryActivity.setRequestType();
            YXShare.shareImage(AppContext.getInstance().getContext(), title, content, jpgUrl, isTimeline);
        }
    }
    
    /**
     * Forwards the timeline or chat content from ShareData according to isTimeline.
     */
    public static void share2yixin(Activity activity, final OnShareListener l, ShareData d, boolean isTimeline) {
        share2yixin(activity, l, isTimeline ? d.getYXTContent() : d.getYXContent(), isTimeline);
    }
    
    public static void share2yixin(Activity activity, final OnShareListener l, ShareData.ShareContent c, boolean isTimeline) {
        share2yixin(activity, l, c.getTitle(), c.getContent(), c.getJumpurl(), c.getImageurl(), isTimeline);
    }
    
    /**
     * Yixin link share. Its download path finishes in YixinLinkImageDownloadListener, which passes
     * jumpurl to YXShare.share.
     */
    public static void share2yixin(Activity activity, final OnShareListener l, final String title, final String content, final String jumpurl, String url, boolean isTimeline) {
        debug(isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, title, content, jumpurl, url);
        
        if(!YXShare.isAppIntalled(AppContext.getInstance().getContext())) {
            CommentToast.makeText(AppContext.getInstance().getContext(), "您还没有安装这个应用哦", Toast.LENGTH_LONG).show();
            onShareComplete(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN, ShareResult.FAILED, "当前没有安装易信应用");
            return;
        }
        
        String jpgUrl = url.replace(".webp", ".jpg");
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            MovieDownloader d = new MovieDownloader(jpgUrl, new YixinLinkImageDownloadListener(l, isTimeline, title, content, jumpurl));
            d.start();
        }
        else {
            onShareDataReady(l, isTimeline ? SharePlatform.YIXIN_TIMELINE : SharePlatform.YIXIN);
            YXEntryActivity.setRequestType();
            YXShare.share(AppContext.getInstance().getContext(), title, content, jumpurl, jpgUrl, isTimeline);
        }
    }
    
    // --------------------------------------------------------------------------
    // Share to QQ 
    // --------------------------------------------------------------------------
    
    public static void share2qq(Activity activity, final OnShareListener l, ShareData d) {
        share2qq(activity, l, d.getQQContent());
    }
    
    public static void share2qq(Activity activity, final OnShareListener l, ShareData.ShareContent c) {
        share2qq(activity, l, c.getTitle(), c.getContent(), c.getJumpurl(), c.getImageurl());
    }
    
    /**
     * Builds QQ share parameters. An image that needs downloading goes through QQImageDownloadListener; any
     * other URL is used directly as imageLocalUrl.
     */
    public static void share2qq(Activity activity, final OnShareListener l, final String title, final String content, final String jumpurl, String url) {
        debug(SharePlatform.QQ, title, content, jumpurl, url);
        
        // The Bundle is created here and, on the download path, completed later by
        // QQImageDownloadListener, so the same object reaches the final share2qq step either way.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", jumpurl);
        
        String jpgUrl = url.replace(".webp", ".jpg");
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            MovieDownloader d = new MovieDownloader(jpgUrl, new QQImageDownloadListener(l, params, activity));
            d.start();
        }
        else {
            // When no download is needed, the rewritten URL itself is stored as imageLocalUrl.
            params.putString("imageLocalUrl", jpgUrl);
            share2qq(activity, params, l);
        }
    }
    
    /**
     * Final hand-off to QQ. A QQClient is created on every call, and QQShareListener maps the QQ
     * callbacks onto onShareComplete.
     */
    static void share2qq(Activity activity, Bundle params, final OnShareListener l) {
        // Reached either directly or from QQImageDownloadListener.onSuccess, so data-ready is
        // reported after any download and just before the QQ client is created.
        onShareDataReady(l, SharePlatform.QQ);
        
        QQClient qq = QQClient.createInstance("YOUR_QQ_APP_ID", AppContext.getInstance().getContext());
        // QQShareListener receives the client's result callbacks and turns them into
        // onShareComplete calls.
        qq.shareToQQ(activity, params, new QQShareListener(l));
    }
    
    // --------------------------------------------------------------------------
    // Share to QQ Zone 
    // --------------------------------------------------------------------------
    
    public static void share2qq_zone(Activity activity, final OnShareListener l, ShareData d) {
        share2qq_zone(activity, l, d.getQQZoneContent());
    }
    
    public static void share2qq_zone(Activity activity, final OnShareListener l, ShareData.ShareContent c) {
        share2qq_zone(activity, l, c.getTitle(), c.getContent(), c.getJumpurl(), c.getImageurl());
    }
    
    public static void share2qq_zone(Activity activity, final OnShareListener l, final String title, final String content, final String jumpurl, String url) {
        debug(SharePlatform.QQ_ZONE, title, content, jumpurl, url);
        
        // Uses the same keys as the QQ Bundle. Only the image key differs, and it is set below or
        // by QzoneImageDownloadListener.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", content);
        params.putString("targetUrl", jumpurl);

        String jpgUrl = url.replace(".webp", ".jpg");
        
        boolean local = AppUtils.isHttpUrl(jpgUrl) || AppUtils.isAssetUrl(url);
        if(local) {
            MovieDownloader d = new MovieDownloader(jpgUrl, new QzoneImageDownloadListener(l, params, activity));
            d.start();
        }
        else {
            // The direct path wraps the rewritten URL in a one-element list under imageUrl, the
            // same shape the download listener stores.
            ArrayList<String> imageUrls = new ArrayList<String>();
            imageUrls.add(jpgUrl);
            params.putStringArrayList("imageUrl", imageUrls);
            share2qq_zone(activity, params, l);
        }
    }
    
    /**
     * Final QQ Zone hand-off; results are reported through QzoneShareListener.
     */
    static void share2qq_zone(Activity activity, Bundle params, final OnShareListener l) {
        // Called directly or from QzoneImageDownloadListener.onSuccess; data-ready is reported
        // just before the QQ client is created.
        onShareDataReady(l, SharePlatform.QQ_ZONE);
            
        // A new client is created for every share; nothing is kept between calls.
        QQClient qq = QQClient.createInstance("YOUR_QQ_APP_ID", AppContext.getInstance().getContext());
        qq.shareToQzone(activity, params, new QzoneShareListener(l));
    }
    
    // --------------------------------------------------------------------------
    // Utils
    // --------------------------------------------------------------------------
    
    private static void debug(SharePlatform p, String title, String content, String jumpurl, String url) {
        // p must be non-null because its mName is read. The other four values may be null and then
        // print as "null" through string concatenation.
        Log.debug(TAG, "Platform: " + p.mName);
        Log.debug(TAG, "Title: " +  title);
        Log.debug(TAG, "Content: " +  content);
        Log.debug(TAG, "JumpUrl: " +  jumpurl);
        Log.debug(TAG, "ImageURl: " +  url);
    }
    
    /**
     * Every data-ready notice passes through here, so a null listener is skipped.
     */
    static void onShareDataReady(OnShareListener l, SharePlatform p) {
        if(l != null) {
            l.onShareDataReady(p);
        }
    }
    
    /**
     * Central completion report. With a null listener the result is dropped, but the toasts shown
     * by callers still appear.
     */
    static void onShareComplete(OnShareListener l, SharePlatform p, ShareResult r, String desc) {
        if(l != null) {
            l.onShareComplete(p, r, desc);
        }
    }

    static StartActivityService getStartActivityService() {
        // Looks up StartActivityService through the system bundle context of the plugin framework.
        BundleContext bundleContext = FrameworkFactory.getInstance().getFramework().getSystemBundleContext();
        ServiceReference startActivityServiceReference = bundleContext.getServiceReference(StartActivityService.class.getName());
        StartActivityService service = (StartActivityService) bundleContext.getService(startActivityServiceReference);
        // ungetService runs only when a reference was found, and it runs before the service is
        // returned to the caller.
        if (startActivityServiceReference != null) {
            bundleContext.ungetService(startActivityServiceReference);
        }
        return service;
    }
    
}
