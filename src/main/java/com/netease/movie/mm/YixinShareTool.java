/*
 * Builds Yixin share requests for text, images and web pages and sends them through one IYXAPI
 * that the constructor creates; the constructor does not call registerApp. Each method fills a
 * YXMessage and wraps it in a SendMessageToYX.Req with a transaction id and a scene, then returns
 * that id. File-path overloads decode a downsampled bitmap, may delete the file, delegate to the
 * bitmap overload and recycle afterwards. Web-page thumbnails are shrunk by dealWithBitmap until
 * their JPEG bytes fit DATA_LENGTH.
 */
package com.netease.movie.mm;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.common.util.Tools;
import com.squareup.picasso.PicassoTool;

import im.yixin.sdk.api.IYXAPI;
import im.yixin.sdk.api.SendMessageToYX;
import im.yixin.sdk.api.YXAPIFactory;
import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXTextMessageData;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public class YixinShareTool {
    /**
     * Public and mutable; it is read when the constructor runs, so changing it affects only tools
     * created afterwards.
     */
    public static String YIXIN_ID = "YOUR_YIXIN_APP_ID";
    public static final int IMAGE_HEIGHT = 150;
    /**
     * Thumbnail byte limit: 32768.
     */
    public static final int DATA_LENGTH = 32 * 1024;

    /**
     * The single API handle every share method sends through.
     */
    private IYXAPI yxApi = null;

    public YixinShareTool(Context context){
        yxApi = YXAPIFactory.createYXAPI(context, YIXIN_ID);
    }
    public IYXAPI getyxApi(){
      return yxApi;
    }
    /**
     * 分享纯文本
     */
    public String shareText(final String text, boolean addIntoTimeLine, String transaction) {
        if(Tools.isEmpty(text)){
            return null;
        }

        // 初始化一个YXTextMessageData对象
        YXTextMessageData textObj = new YXTextMessageData();
        textObj.text = text;

        // 用YXTextMessageData对象初始化一个YXMessage对象
        YXMessage msg = new YXMessage();
        msg.messageData = textObj;
        msg.description = text;

        // 构造一个Req
        SendMessageToYX.Req req = new SendMessageToYX.Req();
        req.message = msg;
        // A null transaction becomes the current millisecond time as a string, so two calls in the
        // same millisecond share an id.
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        req.scene = addIntoTimeLine ? SendMessageToYX.Req.YXSceneTimeline : SendMessageToYX.Req.YXSceneSession;

        // 调用api接口发送数据到易信
        yxApi.sendRequest(req);

        return req.transaction;
    }

    /**
     * 发送图片
     */
    public String shareImage(final Bitmap bitmap, String title, String description, boolean addIntoTimeLine, String transaction) {
        if(bitmap == null){
            return null;
        }

        YXImageMessageData imgObj = new YXImageMessageData(bitmap);
        YXMessage msg = new YXMessage();
        msg.title = title;
        msg.description = description;
        msg.messageData = imgObj;

        SendMessageToYX.Req req = new SendMessageToYX.Req();
        req.message = msg;
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        req.scene = addIntoTimeLine ? SendMessageToYX.Req.YXSceneTimeline : SendMessageToYX.Req.YXSceneSession;
        boolean ret = yxApi.sendRequest(req);

        return  ret ? req.transaction : null;
    }

    /**
     * The file is deleted only if decoding succeeded. The bitmap is recycled right after the share
     * call returns.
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
     * Same load, delete and recycle order as the file-path shareImage. A file that fails to load
     * still shares the page without a thumbnail.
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

    /**
     * The URL is set through the webPageUrl field rather than the constructor; thumbData stays
     * unset when bitmap is null.
     */
    public String shareURL(String url, final Bitmap bitmap, String title, String content, boolean addIntoTimeLine, String transaction) {
        YXWebPageMessageData webpage = new YXWebPageMessageData();
        webpage.webPageUrl = url;

        YXMessage msg = new YXMessage(webpage);
        msg.title = title;
        msg.description = content;

        if(bitmap != null){
            msg.thumbData = dealWithBitmap(bitmap);
        }

        SendMessageToYX.Req req = new SendMessageToYX.Req();
        if(transaction == null){
            req.transaction = String.valueOf(System.currentTimeMillis());
        }else{
            req.transaction = transaction;
        }
        req.message = msg;
        req.scene = addIntoTimeLine ? SendMessageToYX.Req.YXSceneTimeline : SendMessageToYX.Req.YXSceneSession;
        boolean ret = yxApi.sendRequest(req);

        return ret ? req.transaction : null;
    }

    /**
     * inSampleSize 3 gives each dimension about a third of the original. Only a missing file is
     * caught, returning null.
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
     * Width follows the aspect ratio at IMAGE_HEIGHT, so 400x800 gives a ratio of 0.5 and a 75x150
     * first try at JPEG quality 90. Each result over 32768 bytes lowers size by 0.1, making the
     * next try 67x135.
     */
    private static byte[] dealWithBitmap(Bitmap bitmap) {
        byte[] mediaBuffer = null;
        if (bitmap != null) {
            float zoomRatio = (float) bitmap.getWidth() / bitmap.getHeight();
            int imageWidth = (int) (IMAGE_HEIGHT * zoomRatio);
            float size = 1;

            //缩小缩略图，直到数据不超过DATA_LENGTH
            while (true) {
                // Each pass scales the original bitmap, so quality loss does not accumulate across
                // attempts.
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
