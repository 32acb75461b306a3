/*
 * Sends web pages, plain text or images to WeChat through its SDK. Each call creates and registers
 * its own IWXAPI, then sends one SendMessageToWX request, with a boolean choosing the scene. Page
 * and image shares attach a JPEG thumbnail that clipThumbnailBitmap shrinks to at most 32 KB.
 * isSupportTimeline compares the support level the app reports against a fixed minimum.
 */
package com.netease.movie.share.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;


public class WXShare {
    
    /**
     * Longest side, in pixels, of the first thumbnail attempt.
     */
    private static final int WX_SHAR_THUMB_SIZE = 150;
    /**
     * Byte limit for the encoded thumbnail, 32768.
     */
    private static final int WX_SHAR_THUMB_DATA_LENGTH = 32 * 1024;
    
    private static final int WX_TIMELINE_SUPPORTED_API_LEVEL = 0x21020001;
    
    public static boolean isAppIntalled(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        return wxapi.isWXAppInstalled();
    }
    
    public static boolean isSupportTimeline(Context context) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        int wxSdkVersion = wxapi.getWXAppSupportAPI();
        // Timeline sharing counts as available only when the reported level is at least the
        // constant.
        return wxSdkVersion >= WX_TIMELINE_SUPPORTED_API_LEVEL;
    }
    
    public static void share(Context context, String title, String description, String shareURL, String thumbPath,
            boolean isTimeline) {

        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareURL;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // If the file can't be decoded, decodeFile gives null and the message carries no
        // thumbnail.
        msg.thumbData = clipThumbnailBitmap(BitmapFactory.decodeFile(thumbPath));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // Joins the scene flag and URL, e.g. "activity true " followed by the URL for a timeline
        // share.
        req.transaction = "activity " + isTimeline + " " + shareURL;
        // scene 1 posts to the timeline, 0 to a chat
        req.scene = isTimeline ? 1 : 0;
        wxapi.sendReq(req);
    }

    public static void shareText(final Context context, final String shareText, final boolean isThumb) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        final WXTextObject textObj = new WXTextObject();
        textObj.text = shareText;
        final WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = shareText;

        final SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // The current time in milliseconds serves as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = isThumb ? 1 : 0;
        wxapi.sendReq(req);
    }

    public static void shareImage(final Context context, final String title, final String description, final String thumbPath,
            final boolean isThumb) {
        IWXAPI wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        wxapi.registerApp("YOUR_WX_APP_ID");

        final WXImageObject imgObj = new WXImageObject();
        // The same file supplies both the full image and its thumbnail.
        imgObj.setImagePath(thumbPath);
        WXMediaMessage msg = new WXMediaMessage(imgObj);
        // For the timeline scene, title and description are dropped and only the image and
        // thumbnail are sent.
        msg.title = isThumb ? null : title;
        msg.description = isThumb ? null : description;
        msg.thumbData = clipThumbnailBitmap(BitmapFactory.decodeFile(thumbPath));
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = isThumb ? 1 : 0;
        wxapi.sendReq(req);
    }
    
    // Scales the bitmap down until its JPEG data fits into the thumbnail size limit.
    private static byte[] clipThumbnailBitmap(Bitmap originThumb) {

        byte[] thumbData = null;

        if (null != originThumb) {
            float originWidth = originThumb.getWidth();
            float originHeight = originThumb.getHeight();
            // Fits the longer side to 150 px and also enlarges small images: 600x400 gives scale
            // 0.25 and 150x100, while 100x50 gives 1.5 and 150x75.
            float scale = Math.min((float)WX_SHAR_THUMB_SIZE / originWidth, (float)WX_SHAR_THUMB_SIZE / originHeight);

            while (true) {
                // Math.max keeps each side at least 1 px once the scale becomes very small or
                // negative.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(originThumb, Math.max(1, (int)(originWidth * scale)), Math.max(1, (int)(originHeight * scale)), true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                thumbData = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The first attempt whose bytes fit is the one returned.
                if (thumbData.length <= WX_SHAR_THUMB_DATA_LENGTH) {
                    thumbBmp.recycle();
                    break;
                }
                // The scale drops by a fixed 0.1 each pass, so a 600x400 source goes from 150x100
                // to about 90x60, then about 30x20.
                scale -= 0.1f;
                thumbBmp.recycle();
            }
        }

        return thumbData;
    }
}
