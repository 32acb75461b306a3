/*
 * Receives the result of downloading the share image. On failure it only logs the URL. On success
 * it loads the saved file into both the inline share image and the full-screen fill image, then
 * has the activity refit the fill image. Both views show the same file path.
 */
package unnamed;

import android.os.Build;

import com.common.log.Log;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.decoder.RapidImageDecoder;
import com.davemorrissey.labs.subscaleview.decoder.RapidImageRegionDecoder;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;

/**
 * 图片下载完成回调函数
 */
public final class ImageDownloadCallback implements DownloadListener2 {

    final WeiboContentEditActivity activity;

    /**
     * 构造方法，新建ImageDownloadCallback实例
     *
     * @param activity 微博编辑Activity
     */
    public ImageDownloadCallback(WeiboContentEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailed(String url) {
        Log.debug("WeiboContentEditActivity", "Download image error: " + url);
    }

    @Override
    public void onSuccess(String filePath) {
        // Below API level 10 (GINGERBREAD_MR1), each view is switched to the Rapid decoders before
        // setImage, so that image is decoded with them.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            WeiboContentEditActivity.getShareImage(activity).setBitmapDecoderClass(
                    RapidImageDecoder.class);
            WeiboContentEditActivity.getShareImage(activity).setRegionDecoderClass(
                    RapidImageRegionDecoder.class);
        }
        WeiboContentEditActivity.getShareImage(activity).setImage(ImageSource.uri(filePath));
        // Only the inline view is enabled here, and only after its image source is set.
        WeiboContentEditActivity.getShareImage(activity).setEnabled(true);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD_MR1) {
            WeiboContentEditActivity.getShareImageFill(activity).setBitmapDecoderClass(
                    RapidImageDecoder.class);
            WeiboContentEditActivity.getShareImageFill(activity).setRegionDecoderClass(
                    RapidImageRegionDecoder.class);
        }
        WeiboContentEditActivity.getShareImageFill(activity).setImage(ImageSource.uri(filePath));
        // The refit runs after the fill image has its source, so it works on the newly loaded
        // file.
        WeiboContentEditActivity.refitFillImage(activity);
    }

}
