/*
 * Sends web pages, plain text or images to Yixin through its SDK. Each call makes an IYXAPI,
 * registers it and sends a single SendMessageReq wrapping a YXMessage, with a boolean choosing the
 * scene. Page and image shares add a JPEG thumbnail that clipThumbnailBitmap reduces until it fits
 * in 32 KB.
 */
package com.netease.movie.share.impl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;

import unnamed.SendMessageReq;

public class YXShare {
    
    /**
     * Longest side, in pixels, that the first thumbnail attempt is scaled to.
     */
    private static final int YX_SHAR_THUMB_SIZE = 150;
    /**
     * Upper bound on thumbnail bytes, 32768.
     */
    private static final int YX_SHAR_THUMB_DATA_LENGTH = 32 * 1024;

    public static boolean isAppIntalled(Context context) {
        IYXAPI host = YXAPIFactory.createYXAPI(context, "YOUR_YX_APP_ID");
        return host.isYXAppInstalled();
    }

    public static void share(Context context, String title, String description, String shareURL, String thumbPath,
            boolean isTimeline) {

        IYXAPI host = YXAPIFactory.createYXAPI(context, "YOUR_YX_APP_ID");
        host.registerApp();

        YXWebPageMessageData webPageObject = new YXWebPageMessageData(shareURL);
        YXMessage yixinMessage = new YXMessage(webPageObject);
        yixinMessage.title = title;
        yixinMessage.description = description;
        // A path that fails to decode yields null, so no thumbnail is attached.
        yixinMessage.thumbData = clipThumbnailBitmap(BitmapFactory.decodeFile(thumbPath));

        SendMessageReq req = new SendMessageReq();
        req.message = yixinMessage;
        // The transaction holds the scene flag and the URL, such as "activity false " plus the URL
        // for a contact share.
        req.transaction = "activity " + isTimeline + " " + shareURL;
        // scene 1 posts to the timeline, 0 to a contact
        req.scene = isTimeline ? 1 : 0;
        host.sendRequest(req);
    }

    public static void shareText(final Context context, final String shareText, final boolean isThumb) {
        IYXAPI host = YXAPIFactory.createYXAPI(context, "YOUR_YX_APP_ID");
        host.registerApp();

        final YXTextMessageData textObj = new YXTextMessageData();
        textObj.text = shareText;
        final YXMessage msg = new YXMessage();
        msg.messageData = textObj;
        msg.description = shareText;

        final SendMessageReq req = new SendMessageReq();
        req.message = msg;
        // Timestamp in milliseconds used as the transaction id.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = isThumb ? 1 : 0;
        host.sendRequest(req);
    }

    public static void shareImage(final Context context, final String title, final String description, final String thumbPath,
            final boolean isThumb) {
        IYXAPI host = YXAPIFactory.createYXAPI(context, "YOUR_YX_APP_ID");
        host.registerApp();

        final YXImageMessageData imgObj = new YXImageMessageData();
        // One file serves as both the sent image and the source of its thumbnail.
        imgObj.imagePath = thumbPath;
        final YXMessage msg = new YXMessage();
        msg.messageData = imgObj;
        msg.title = isThumb ? null : title;
        // The timeline scene sends no title or description, only the picture data.
        msg.description = isThumb ? null : description;
        msg.thumbData = clipThumbnailBitmap(BitmapFactory.decodeFile(thumbPath));
        SendMessageReq req = new SendMessageReq();
        req.message = msg;
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.scene = isThumb ? 1 : 0;
        host.sendRequest(req);
    }
    
    // Scales the bitmap down until its JPEG data fits into the thumbnail size limit.
    private static byte[] clipThumbnailBitmap(Bitmap originThumb) {

        byte[] thumbData = null;

        if (null != originThumb) {
            float originWidth = originThumb.getWidth();
            float originHeight = originThumb.getHeight();
            // Scales the longer side to 150 px, up or down: 300x600 gives 0.25 and 75x150, while
            // 60x30 gives 2.5 and 150x75.
            float scale = Math.min((float)YX_SHAR_THUMB_SIZE / originWidth, (float)YX_SHAR_THUMB_SIZE / originHeight);

            while (true) {
                // Each side is clamped to at least 1 px, even after the scale falls to zero or
                // below.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(originThumb, Math.max(1, (int)(originWidth * scale)),
                        Math.max(1, (int)(originHeight * scale)), true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 80, baos);
                thumbData = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The loop ends on the first encoding within the limit, and that byte array is
                // returned.
                if (thumbData.length <= YX_SHAR_THUMB_DATA_LENGTH) {
                    thumbBmp.recycle();
                    break;
                }
                // Each oversized pass lowers the scale by a flat 0.1, e.g. 0.25 to about 0.15 and
                // then about 0.05.
                scale -= 0.1f;
                thumbBmp.recycle();
            }
        }

        return thumbData;
    }
}
