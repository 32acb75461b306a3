/*
 * Shares web pages and images through the im.yixin SDK message types, using scene 1 for the
 * timeline and 0 for a one-to-one session. Every method creates a Host through YxApiFactory with
 * the same app id. Web page shares use a cached or bundled thumbnail. Image shares point at a
 * fixed PNG in the comment storage directory and build a 150 px thumbnail from the given bitmap.
 * Both pass their thumbnail through compressThumb before handing a SendMessageReq to
 * handleRequest.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.widget.Toast;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;

import im.yixin.sdk.api.YXImageMessageData;
import im.yixin.sdk.api.YXMessage;
import im.yixin.sdk.api.YXWebPageMessageData;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;

public final class YiXinShare {
    private static final String storageDir = Environment.getExternalStorageDirectory().getAbsolutePath();

    public static boolean isInstalled(Context context) {
        Host yxapi = YxApiFactory.create(context, "yxb2b91cfd364d4da286f7fdad732d4788");
        // Returns whatever isRunning reports for a freshly created Host.
        return yxapi.isRunning();
    }

    public static void shareWebpage(Context context, String title, String content, String imageUrl, String pageUrl, boolean timeline, String trace) {
        Host yxapi = YxApiFactory.create(context, "yxb2b91cfd364d4da286f7fdad732d4788");
        yxapi.isReady();
        YXWebPageMessageData webpageData = new YXWebPageMessageData(pageUrl);
        YXMessage message = new YXMessage(webpageData);
        message.title = title;
        message.description = content;
        Bitmap bitmap = null;
        // A non-empty imageUrl is looked up in the file cache by its cache name. A null result
        // leaves thumbData null after compressThumb.
        if (StringUtils.isNotEmpty(imageUrl)) {
            bitmap = MovieFileCache.loadBitmap(StringUtils.toCacheName(imageUrl));
        } else {
            // Without an image URL, the bundled share_default raw resource is decoded. A failure
            // to close the stream is only logged.
            InputStream imageStream = MovieDataManager.getInstance().getContext().getResources().openRawResource(R.raw.share_default);
            bitmap = BitmapFactory.decodeStream(imageStream);
            try {
                imageStream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        message.thumbData = compressThumb(bitmap);

        SendMessageReq req = new SendMessageReq();
        // Joins trace, the timeline flag and the page URL with spaces: trace "t", timeline true
        // and pageUrl "p" give "t true p".
        req.transaction = trace + " " + timeline + " " + pageUrl;
        req.message = message;
        // 1 selects the timeline and 0 a one-to-one session.
        req.scene = timeline ? 1 : 0;
        yxapi.handleRequest(req);
    }

    public static void shareImage(Context context, String trace, boolean timeline, Bitmap bitmap, String title, String description) {
        Host yxapi = YxApiFactory.create(context, "yxb2b91cfd364d4da286f7fdad732d4788");
        yxapi.isReady();
        Context mContext = context;
        try {
            // The shared image is read from test_yx.png in the comment storage directory, so it
            // must already exist; otherwise a long toast is shown and nothing is sent.
            String filepath = AllCommentActivity.getStorageDir(mContext) + "/test_yx.png";
            File file = new File(filepath);
            if (!file.exists()) {
                Toast.makeText(mContext, "读取图片失败！", Toast.LENGTH_LONG).show();
                return;
            }
            YXImageMessageData msgImage = new YXImageMessageData();
            msgImage.imagePath = filepath;
            YXMessage msg = new YXMessage();
            msg.messageData = msgImage;

            // Title and description are attached only for session shares.
            if (!timeline) {
                msg.title = title;
                msg.description = description;
            }
            Bitmap thumbBmp = null;
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            int max = 150;
            // Width over height: an 800x200 bitmap gives 4.0.
            double scale = (double) width / height;
            // Fits the longer side to 150 px, so 800x200 becomes 150x37 and 200x800 becomes
            // 37x150. Math.max keeps the short side at least 1 px.
            if (width >= height) {

                thumbBmp = Bitmap.createScaledBitmap(bitmap, max, Math.max(1, (int) (max / scale)), true);
            } else {
                thumbBmp = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (max * scale)), max, true);
            }
            thumbBmp.getWidth();
            thumbBmp.getHeight();
            // The caller's bitmap is recycled here and must not be drawn again once a share gets
            // this far.
            bitmap.recycle();
            msg.thumbData = compressThumb(thumbBmp);


            SendMessageReq req = new SendMessageReq();
            // Joins "movie_comment", the timeline flag and trace with spaces: timeline true and
            // trace "t1" give "movie_comment true t1".
            req.transaction = "movie_comment " + timeline + " " + trace;
            req.message = msg;
            req.scene = timeline ? 1 : 0;
            yxapi.handleRequest(req);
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
            // The target box is 150 px high, with width following the aspect ratio: a 150x300
            // bitmap gives thumbWidth 75.
            int thumb = 150;
            int thumbHeight = thumb;
            int thumbWidth = (int) (((float) bitmap.getWidth() / (float) bitmap.getHeight()) * (float) thumb);
            // The first pass uses half size, 37x75 for that example, and the next uses scale 0.4,
            // giving 30x60.
            float scale = 0.5F;
            do {
                // Near zero scale, both sides clamp to 1 px, so the loop always reaches an
                // encoding small enough to stop.
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) ((float) thumbWidth * scale)), Math.max(1, (int) ((float) thumbHeight * scale)), true);
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                thumbBmp.compress(Bitmap.CompressFormat.JPEG, 50, output);
                bmpBytes = output.toByteArray();
                try {
                    output.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Stops at the first JPEG of 32768 bytes or less, and that encoding is returned.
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
