/*
 * Builds and sends a score share card once the poster image arrives. The bitmap is rounded and
 * placed in the card's ImageView, with a placeholder drawable used if that step fails. The card
 * view is then measured, laid out and copied into a bitmap without being attached to the screen.
 * The copy is saved to the cache directory under a name built from the hash of the movie's logo
 * and the integer score. The share listener is told the data is ready, and the file path goes to
 * the matching ShareAPI call. Only YIXIN_TIMELINE, WECHAT_TIMELINE and WEIBO send anything.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.impl.ShareAPI;

import java.io.File;

public final class MovieShareImageListener implements ImageCallback {

    public MovieShareImageListener(MovieDetailActivity activity,
            ImageView imageView, View shareView, float score,
            OnShareListener listener, SharePlatform platform) {
        this.activity = activity;
        this.imageView = imageView;
        this.shareView = shareView;
        this.score = score;
        this.shareListener = listener;
        this.platform = platform;
    }

    @Override
    public void onProgress(int progress) {

    }

    @Override
    public void onRecievedImage(Bitmap bitmap) {
        // Records whether the real poster was drawn; this decides the cache file name below.
        boolean load_success = true;
        // Any exception from rounding or setting the bitmap switches to the placeholder image
        // instead of stopping the share.
        try {
            imageView.setImageBitmap(
                    MovieDetailActivity.getRoundedCornerBitmap(bitmap));
        } catch (Exception e) {
            load_success = false;
            imageView.setImageDrawable(activity.getResources().getDrawable(R.drawable.icon_place_holder_2));
        }
        imageView.setBackgroundColor(activity.getResources().getColor(R.color.transparent));
        // Render the share view off-screen and snapshot it into a bitmap.
        shareView.setDrawingCacheEnabled(true);
        // UNSPECIFIED specs let the view take its own preferred size, and layout then applies that
        // size. Without these two steps, a detached view has no size to draw into.
        shareView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        shareView.layout(0, 0, shareView.getMeasuredWidth(),
                shareView.getMeasuredHeight());
        shareView.buildDrawingCache();
        // A copy is taken before the cache is disabled, because disabling it discards the cached
        // bitmap.
        final Bitmap image = Bitmap
                .createBitmap(shareView.getDrawingCache());
        shareView.setDrawingCacheEnabled(false);
        // The score is truncated, not rounded: 7.9 becomes 7, which gives names ending in _7 or
        // _7_placeholder.
        final int roundedScore = (int) score;
        String imageCacheName = "app_movie_cache_"
                + (MovieDetailActivity.getMovieItem(activity).getLogo2().hashCode());
        // A placeholder render gets its own suffix, so it never shares a cache name with a real
        // render.
        imageCacheName += load_success ? ("_" + roundedScore) : ("_"
                + roundedScore + "_placeholder");
        String imageCachePath = AppUtils
                .getCacheDirPath(activity) + imageCacheName;
        File imageFile = new File(imageCachePath);
        // An existing file is never overwritten; placeholder cards are stored under a separate
        // name, so they do not stand in for a real render of that movie and score.
        if (!imageFile.exists()) {
            AppUtils.saveBitmap(image,
                    imageCachePath);
        }

        // The listener hears onShareDataReady before the platform call is made. A null listener is
        // skipped here but is still passed to ShareAPI.
        if (shareListener != null) {
            shareListener.onShareDataReady(platform);
        }

        switch (platform) {
        case YIXIN_TIMELINE:
            ShareAPI.share2yixin(activity, shareListener, null, null,
                    imageCachePath, true);
            break;
        case WECHAT_TIMELINE:
            ShareAPI.share2wechat(activity, shareListener, null, null,
                    imageCachePath, true);
            break;
        case WEIBO:
            // The WEIBO text combines the movie name with the truncated score, and a detail URL
            // built from the movie id is sent along with the image.
            final String shareUrl = "http://movies.example/movie/detail.html?movieId="
                    + MovieDetailActivity.getMovieItem(activity).getId();
            String shareContent = "我给《" + MovieDetailActivity.getMovieItem(activity).getName()
                    + "》打" + roundedScore + "分";
            ShareAPI.share2weibo(activity, shareListener, shareContent,
                    shareUrl, imageCachePath);
            break;
        // Other platforms only produce a debug log, although the image has already been cached and
        // onShareDataReady has already fired.
        default:
            Log.debug("MovieDetailActivity",
                    "Not supported platform: " + platform.name());
            break;
        }
    }

    final MovieDetailActivity activity;
    final ImageView imageView;
    final View shareView;
    final float score;
    final OnShareListener shareListener;
    final SharePlatform platform;
}
