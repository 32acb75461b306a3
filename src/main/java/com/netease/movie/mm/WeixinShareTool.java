/*
 * Builds WeChat share requests for text, images and web pages, and sends them all through one
 * IWXAPI that the constructor creates and registers. Each share method fills a WXMediaMessage and
 * wraps it in a SendMessageToWX.Req with a transaction id and a scene. It returns that id so the
 * caller can match a later response. The file-path overloads decode a downsampled bitmap with
 * loadPicture, may delete the source file, delegate to the bitmap overload and then recycle the
 * bitmap. Web-page thumbnails go through dealWithBitmap, which scales the image to a fixed height
 * and shrinks it until its JPEG bytes fit DATA_LENGTH.
 */
package com.netease.movie.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.util.Tools;
import com.squareup.picasso.PicassoTool;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class WeixinShareTool {

    /**
     * The only API handle; every share method sends through it, and it is assigned once in the
     * constructor.
     */
    private IWXAPI wxApi = null;

    /**
     * Thumbnail height in pixels that dealWithBitmap starts from before shrinking.
     */
    public static final int IMAGE_HEIGHT = 150;
    /**
     * Byte limit for thumbnail JPEG data: 32 * 1024 = 32768.
     */
    public static final int DATA_LENGTH = 32 * 1024;

    /**
     * Registration happens here, so a share can be sent as soon as the instance exists.
     */
    public WeixinShareTool(Context context){
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WEIXIN_APP_ID", true);
        wxApi.registerApp("YOUR_WEIXIN_APP_ID");
    }

    public IWXAPI getWXAPI() {
        return wxApi;
    }

    /**
     * Empty text returns null without sending anything. Otherwise the transaction id is returned
     * even if sendReq fails, unlike the image and URL variants.
     */
    public String shareText(final String text, boolean addIntoTimeLine, String transaction) {
        if(Tools.isEmpty(text)){
            return null;
        }

        WXTextObject textObj = new WXTextObject();
        textObj.text = text;

        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.description = text;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        // A null transaction becomes the current time in milliseconds as a decimal string, so two
        // calls in the same millisecond get the same id.
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        // true posts to the timeline; false sends to a chat session.
        req.scene = addIntoTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;

        wxApi.sendReq(req);

        return req.transaction;
    }

    public String shareImage(final Bitmap bitmap, String title, String description, boolean addIntoTimeLine, String transaction) {
        if(bitmap == null){
            return null;
        }

        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.title = title;
        msg.description = description;
        msg.mediaObject = imgObj;

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        req.scene = addIntoTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean ret = wxApi.sendReq(req);

        // null tells the caller that sendReq returned false.
        return  ret ? req.transaction : null;
    }

    /**
     * The file is deleted only when decoding succeeded, so a failed load leaves it in place and
     * the bitmap overload returns null. The decoded bitmap is recycled as soon as the share call
     * returns.
     */
    public String shareImage(String filePath, String title, String description, boolean addIntoTimeLine, String transaction, boolean clearFile) {
        Bitmap bitmap = loadPicture(filePath);
        if(bitmap != null && clearFile){
            File file = new File(filePath);
            file.delete();
        }
        String ret = shareImage(bitmap, title, description, addIntoTimeLine, transaction);
        if(bitmap != null){
            bitmap.recycle();
        }
        return ret;
    }

    /**
     * Mutable holder grouping the fields of a URL share.
     */
    public static class WXShareObject{
        public String url;
        public String title;
        public String content;
        public Bitmap bitmap;
        public String transaction;
    }

    /**
     * Same load, delete and recycle sequence as the file-path shareImage. A file that fails to
     * load still shares the page, just without a thumbnail.
     */
    public String shareURL(String url, String filePath, String title, String content, boolean addIntoTimeLine, String transaction, boolean clearFile) {
        Bitmap bitmap = loadPicture(filePath);
        if (bitmap != null && clearFile) {
            File file = new File(filePath);
            file.delete();
        }
        String ret = shareURL(url, bitmap, title, content, addIntoTimeLine, transaction);
        if (bitmap != null) {
            bitmap.recycle();
        }
        return ret;
    }

    public String shareURL(String url, final Bitmap bitmap, String title, String content, boolean addIntoTimeLine, String transaction) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;

        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = content;

        // With no bitmap, thumbData is left unset.
        if(bitmap != null){
            msg.thumbData = dealWithBitmap(bitmap);
        }

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        req.message = msg;
        req.scene = addIntoTimeLine ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        boolean ret = wxApi.sendReq(req);

        return ret ? req.transaction : null;
    }

    /**
     * inSampleSize 3 decodes each dimension at about a third, so a 900x600 file becomes 300x200.
     * Returns null when the file is missing or the read fails.
     */
    private Bitmap loadPicture(String filePath) {
        Bitmap bitmap = null;
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = false;
        options.inSampleSize = 3;

        FileInputStream fis = null;
        try {
            fis = new FileInputStream(filePath);
            bitmap = PicassoTool.decodeStream(fis ,options);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e){
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return bitmap;
    }

    /**
     * Width keeps the aspect ratio at IMAGE_HEIGHT, so 600x400 gives a ratio of 1.5 and a 225x150
     * thumbnail. Each pass compresses to JPEG at quality 90. If the result is over 32768 bytes,
     * size drops by 0.1 and the next try is 202x135.
     */
    private static byte[] dealWithBitmap(Bitmap bitmap) {
        byte[] mediaBuffer = null;
        if (bitmap != null) {
            float zoomRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            int imageWidth = (int) (IMAGE_HEIGHT * zoomRatio);
            float size = 1;

            //缩小缩略图，直到数据不超过DATA_LENGTH
            while (true) {
                // Each attempt scales from the original bitmap, not the previous attempt, so
                // resampling losses do not stack.
                Bitmap thumBitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (imageWidth * size)),
                    Math.max(1, (int) (IMAGE_HEIGHT * size)), true);
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                thumBitmap.compress(Bitmap.CompressFormat.JPEG, 90, baos);
                mediaBuffer = baos.toByteArray();
                try {
                    baos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The loop ends only once the encoded bytes fit the limit.
                if (mediaBuffer.length <= DATA_LENGTH) {
                    break;
                } else {
                    thumBitmap.recycle();
                    BitmapFactory.decodeByteArray(mediaBuffer, 0, mediaBuffer.length);
                    size = size - 0.1F;
                }
            }
        }

        return mediaBuffer;
    }
}
