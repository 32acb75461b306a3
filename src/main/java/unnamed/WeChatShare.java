/*
 * Shares web pages and images through the WeChat SDK's IWXAPI, either to a one-to-one chat or to
 * the timeline. Each method builds a new API object with the same app id, and the two share
 * methods register it before sending. Web page shares use a cached or bundled thumbnail. Image
 * shares point at a fixed PNG in the comment storage directory and make a 150 px thumbnail from
 * the given bitmap. Both pass their thumbnail through compressThumb before sending a
 * SendMessageToWX request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class WeChatShare {
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isInstalled(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "wx5822b84507c52ac9");
        return wxApi.isWXAppInstalled();
    }

    public static boolean isTimelineSupported(Context context) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "wx5822b84507c52ac9");
        // Compares the installed app's reported support level against a fixed minimum and returns
        // false below it.
        return wxApi.getWXAppSupportAPI() >= 553779201;
    }

    public static void shareWebpage(Context context, String title, String content, String imageUrl, String pageUrl, boolean timeline, String trace) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "wx5822b84507c52ac9");
        // Registration is repeated on every share because every call works with a newly created
        // API object.
        wxApi.registerApp("wx5822b84507c52ac9");
        WXWebpageObject mediaObject = new WXWebpageObject();
        mediaObject.webpageUrl = pageUrl;
        WXMediaMessage message = new WXMediaMessage(mediaObject);
        message.title = title;
        message.description = content;
        Bitmap bitmap = null;
        // A non-empty imageUrl is looked up in the file cache by its cache name. If that lookup
        // gives null, compressThumb leaves thumbData null.
        if (StringUtils.isNotEmpty(imageUrl)) {
            bitmap = MovieFileCache.loadBitmap(StringUtils.toCacheName(imageUrl));
        } else {
            // Without an image URL, the bundled share_default raw resource is decoded instead. A
            // failure to close the stream is only logged.
            InputStream imageStream = MovieDataManager.getInstance().getContext().getResources().openRawResource(R.raw.share_default);
            bitmap = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        message.thumbData = compressThumb(bitmap);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Joins trace, the timeline flag and the page URL with spaces: trace "movie", timeline
        // false and pageUrl "p" give "movie false p".
        req.transaction = trace + " " + timeline + " " + pageUrl;
        req.message = message;
        // true selects the timeline scene; false selects a chat session.
        req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        wxApi.sendReq(req);
    }

    public static void shareImage(Context context, boolean timeline, Bitmap bitmap, String title, String description) {
        IWXAPI wxApi = WXAPIFactory.createWXAPI(context, "wx5822b84507c52ac9");
        wxApi.registerApp("wx5822b84507c52ac9");
        Context mContext = context;
        try {
            // The shared image is read from test_wx.png in the comment storage directory, so it
            // must already exist there; otherwise a long toast is shown and nothing is sent.
            String filepath = AllCommentActivity.getStorageDir(mContext) + "/test_wx.png";
            File file = new File(filepath);
            if (!file.exists()) {
                Toast.makeText(mContext, "读取图片失败！", Toast.LENGTH_LONG).show();
                return;
            }
            WXImageObject msgImage = new WXImageObject();
            msgImage.setImagePath(filepath);
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = msgImage;
            Bitmap thumbBmp = null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = 150;
            // Width over height: a 600x400 bitmap gives 1.5.
            double scale = (double)width/height;
            // Fits the longer side to 150 px, so 600x400 becomes 150x100 and 400x600 becomes
            // 100x150. Math.max keeps the short side at least 1 px for very thin images.
            if (width >= height) {

                thumbBmp = Bitmap.createScaledBitmap(bitmap, max, Math.max(1, (int) (max / scale)), true);
            } else {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (max * scale)), max, true);
            }
            thumbBmp.getWidth();
            thumbBmp.getHeight();
            // The caller's bitmap is recycled here and must not be drawn again after a share that
            // got this far.
            bitmap.recycle();

            // Title and description are set only for chat shares; timeline shares carry the image
            // alone.
            if (!timeline) {
                msg.title = title;
                msg.description = description;
            }
            msg.thumbData = compressThumb(thumbBmp);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The current time in milliseconds makes each image transaction id distinct.
            req.transaction = "img" + System.currentTimeMillis();
            req.message = msg;
            req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
            wxApi.sendReq(req);
        } catch (Exception e) {
            // Any failure, such as a null bitmap reaching getWidth, is printed and shown as a
            // toast with the exception text.
            e.printStackTrace();
            Toast.makeText(mContext, "Error msg" + e.toString(), 1000).show();
        }
    }

    // Shrinks the thumbnail step by step until its JPEG data fits in 32 KB.
    private static byte[] compressThumb(Bitmap bitmap) {
        byte[] bmpBytes = null;
        if (bitmap != null) {
            // The target box is 150 px high, with width following the aspect ratio: a 300x200
            // bitmap gives thumbWidth 225.
            int thumb = 150;
            int thumbHeight = thumb;
            int thumbWidth = (int) ((float) bitmap.getWidth() / (float) bitmap.getHeight() * (float) thumb);
            // The first attempt uses half size, 112x75 for that example, and each failed pass
            // lowers scale by 0.1.
            float scale = 0.5F;
            do {
                // Once scale falls to about zero, both sides clamp to 1 px, so the loop is bound
                // to reach an encoding small enough to stop.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) ((float) thumbWidth * scale)), Math.max(1, (int) ((float) thumbHeight * scale)), true);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                // Encodes as JPEG at quality 50 into memory; closing a ByteArrayOutputStream has
                // no effect, so the close cannot lose data.
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
                bmpBytes = output.toByteArray();
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the first encoding of 32768 bytes or less, and that encoding is
                // returned.
                if (bmpBytes.length <= 32768) {
                    break;
                }
                thumbBmp.recycle();
                thumbBmp = BitmapFactory.decodeByteArray(bmpBytes, 0, bmpBytes.length);
                scale -= 0.1F;
            } while (true);
        }
        // A null bitmap yields null.
        return bmpBytes;
    }
}
