package unnamed;

import android.graphics.BitmapFactory;

import com.common.log.Log;
import com.netease.movie.activities.MovieDetailActivity;

public final class PosterLoadCallback implements DownloadListener2 {
    final MovieDetailActivity activity;

    public PosterLoadCallback(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onFailed(String url) {
        // Failure is only logged, and the poster is left as it was.
        Log.debug("MovieDetailActivity", "Download image error: " + url);
    }

    @Override
    public final void onSuccess(String url) {
        try {
            // The url is treated as a local file path. A decode failure is caught and logged, and
            // the poster keeps its previous image.
            MovieDetailActivity.getExpandedPosterImage(activity).setImageBitmap(BitmapFactory.decodeFile(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
