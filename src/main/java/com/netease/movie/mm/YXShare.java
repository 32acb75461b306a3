/*
 * Static helpers that share to Yixin: each entry point creates a fresh IYXAPI, registers it,
 * builds a YXMessage and sends a SendMessageToYX.Req. share and shareMusicUrl send a web page with
 * a thumbnail. shareCommentImg sends an image file from the disk cache, with a thumbnail cut from
 * a passed bitmap. Transaction strings join a tag, the isFriends flag and the url or source,
 * separated by spaces. All thumbnails pass through dealWithBitmap, which starts at half size and
 * JPEG quality 50.
 */
package com.netease.movie.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.common.image_loader.LocalImageManager;
import com.common.util.Tools;
import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.context.AppContext;
import com.netease.tech.analysis.MobileAnalysis;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public class YXShare {
    /**
     * Base thumbnail height used by dealWithBitmap before its 0.5 starting factor.
     */
    public static final int IMAGE_HEIGHT = 150;
    /**
     * Byte limit for thumbnail data: 32768.
     */
    public static final int DATA_LENGTH = 32 * 1024;
    private static final  String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
    /**
     * Length in pixels that shareCommentImg scales the longer side of bmp to.
     */
    private final static int THUMB_SIZE = 150;

    /**
     * Creates an unregistered API instance only to ask whether the app is installed.
     */
    public static boolean isYixinAppIntalled(Context context) {
        IYXAPI api = YXAPIFactory.createYXAPI(context, "YOUR_YIXIN_APP_ID");
        return api.isYXAppInstalled();
    }
    /**
     * Each call builds and registers its own API instance; nothing is kept between calls.
     */
    public static void share(Context context, String title, String content, String picurl, String url, boolean isFriends, String transactionTag) {
        IYXAPI api = YXAPIFactory.createYXAPI(context, "YOUR_YIXIN_APP_ID");
        reg(api);
        shareUrl(api, title, content, picurl, url, isFriends, transactionTag);
    }
    private static void reg(IYXAPI api) {
        api.registerApp();
    }
    /**
     * Thumbnail source is the locally cached image keyed by the MD5 of picUrl when picUrl is
     * non-empty, otherwise the raw share_default resource. If the cache yields null,
     * dealWithBitmap returns null and no thumbnail is attached.
     */
    private static void shareUrl(IYXAPI api, String title, String shareContent, String picUrl, String url, boolean isFriends, String transactionTag){
         YXWebPageMessageData webpage = new YXWebPageMessageData(url);

        YXMessage msg = new YXMessage(webpage);
        msg.title = title;
        msg.description = shareContent;

        Bitmap defaultThumb = null;
        if( Tools.isNotEmpty( picUrl ) ) {
            defaultThumb = LocalImageManager.loadImage(Tools.getMD5(picUrl));
        } else {
            InputStream inputStream = AppContext.getInstance().getContext().getResources().openRawResource(R.raw.share_default);
            try {
                defaultThumb = BitmapFactory.decodeStream(inputStream);
            } finally {
                try {
                    inputStream.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        msg.thumbData = dealWithBitmap(defaultThumb);

        SendMessageToYX.Req req = new SendMessageToYX.Req();
        // For tag "movie", isFriends true and url u, this gives "movie true u"; a null tag becomes
        // the text "null".
        req.transaction = transactionTag + " " + isFriends + " " + url;
        req.message = msg;
        // isFriends selects the timeline; otherwise a chat session.
        req.scene = isFriends ? SendMessageToYX.Req.YXSceneTimeline : SendMessageToYX.Req.YXSceneSession;

        api.sendRequest(req);
    }

    /**
     * 分享音乐url
     */
    public static void shareMusicUrl(Context context, String title, String content, String url, boolean isFriends, String transactionTag, Bitmap image_icon) {
        // Unlike share, the thumbnail comes straight from image_icon; a null image_icon sends no
        // thumbnail. The event is logged whatever sendRequest returns.
        IYXAPI api = YXAPIFactory.createYXAPI(context, "YOUR_YIXIN_APP_ID");
        reg(api);
         YXWebPageMessageData webpage = new YXWebPageMessageData(url);

        YXMessage msg = new YXMessage(webpage);
        msg.title = title;
        msg.description = content;
        msg.thumbData = dealWithBitmap(image_icon);

        SendMessageToYX.Req req = new SendMessageToYX.Req();
        req.transaction = transactionTag + " " + isFriends + " " + url;
        req.message = msg;
        req.scene = isFriends?SendMessageToYX.Req.YXSceneTimeline:SendMessageToYX.Req.YXSceneSession;

        api.sendRequest(req);
        MobileAnalysis.getInstance().addEvent("po", "movie_music_share", isFriends?"yixin_pengyou":"yixin");
    }

    /**
     * bmp is used only for the thumbnail. The shared image is the fixed file test_yx.png in the
     * disk cache directory, which must already exist.
     */
    public static void shareCommentImg(Context context, String from, boolean isFriends, Bitmap bmp, String shareTitle, String shareContent) {
        IYXAPI api = YXAPIFactory.createYXAPI(context, "YOUR_YIXIN_APP_ID");
        reg(api);
        try {

            String filepath = AllCommentActivity.getStorageDir(context);
            String filename = "/test_yx.png";
            String pic_path = filepath + filename;

            File file = new File(pic_path);
            // A missing file only shows a toast; nothing is sent.
            if (!file.exists()) {
                Toast.makeText(context, "读取图片失败！", Toast.LENGTH_LONG).show();
            }else {
                // 初始化一个YXImageMessageData对象
                YXImageMessageData imgObj = new YXImageMessageData();
                imgObj.imagePath = pic_path;
                // 构造一个YXMessage对象
                YXMessage msg = new YXMessage();
                msg.messageData = imgObj;

                // Title and description are set only for session shares, not timeline posts.
                if(!isFriends){
                    msg.title = shareTitle;
                    msg.description = shareContent;
                }
                Bitmap thumbBmp;
                double height = bmp.getHeight();
                double width = bmp.getWidth();
                double ratio = width / height;
                // Scales the longer side to THUMB_SIZE and keeps the ratio. 600x400 gives 150x100,
                // and 400x600 gives 100x150.
                if (width >= height) {
                    width = THUMB_SIZE;
                    height = width / ratio;
                } else {
                    height = THUMB_SIZE;
                    width = height * ratio;
                }
                thumbBmp = Bitmap.createScaledBitmap(bmp, Math.max(1, (int) width), Math.max(1, (int) height), true);

                width = thumbBmp.getWidth();
                height = thumbBmp.getHeight();
                // The caller's bmp is recycled here, so it cannot be drawn after this call.
                bmp.recycle();

                // The 150-pixel thumbnail is scaled again inside dealWithBitmap, to 75 pixels high
                // at the first try.
                msg.thumbData = dealWithBitmap(thumbBmp);

                //下面开始发送分享请求
                SendMessageToYX.Req req = new SendMessageToYX.Req();
                req.transaction = "movie_comment "+isFriends+" "+from;
                req.message = msg;
                req.scene = isFriends?SendMessageToYX.Req.YXSceneTimeline:SendMessageToYX.Req.YXSceneSession;

                api.sendRequest(req);
            }

        } catch (Exception e) {
            // Any exception is reported with a toast instead of reaching the caller.
            e.printStackTrace();
            Toast.makeText(context, "Error msg" + e.toString(), 1000).show();
        }
    }


    /**
     * Starts at half of IMAGE_HEIGHT with JPEG quality 50, so 600x400 gives imageWidth 225 and a
     * first try of 112x75. Each oversized result lowers size by 0.1, so the next try is 90x60.
     */
    private static byte[] dealWithBitmap(Bitmap bitmap) {
        byte[] mediaBuffer = null;
        if (bitmap != null) {
            float zoomRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            int imageWidth = (int) (IMAGE_HEIGHT * zoomRatio);
            float size = 0.5F;

            // Always rescales the original bitmap; the loop ends only when the bytes fit
            // DATA_LENGTH.
            while (true) {
                Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (imageWidth * size)),
                        Math.max(1, (int) (IMAGE_HEIGHT * size)), true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                mediaBuffer = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (mediaBuffer.length <= DATA_LENGTH) break;
                else {
                    thumBitmap.recycle();
                    BitmapFactory.decodeByteArray(mediaBuffer, 0, mediaBuffer.length);
                    size = size - 0.1F;
                }
            }
        }
        return mediaBuffer;
    }

}
