/*
 * Shows the loaded cover, blurs it into the header background, and makes sure the playback
 * controls are enabled once an image is in place.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;

public final class CoverImageEnableCallback implements ImageCallback {

    final MovieMusicListActivity activity;

    public CoverImageEnableCallback(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecievedImage(Bitmap bitmap) {
        // A null result falls back to the default picture, so the controls are enabled even when
        // no cover was loaded.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_pic_default);
        }
        MovieMusicListActivity.getAlbumPic(activity).setImageBitmap(bitmap);
        try {
            // Exceptions from the blur are printed and swallowed, so the enabling step below still
            // runs.
            BlurHelper.blurToBackground(bitmap, MovieMusicListActivity.getHeaderView(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // If either skip button is disabled, all eight controls are enabled together. When both
        // are already enabled, nothing is touched.
        if (!MovieMusicListActivity.getBtnPre(activity).isEnabled() || !MovieMusicListActivity.getBtnNext(activity).isEnabled()) {
            MovieMusicListActivity.getBtnPre(activity).setEnabled(true);
            MovieMusicListActivity.getBtnNext(activity).setEnabled(true);
            MovieMusicListActivity.getSeekBarLayout(activity).setEnabled(true);
            MovieMusicListActivity.getBtnPlay(activity).setEnabled(true);
            MovieMusicListActivity.getBgPre(activity).setEnabled(true);
            MovieMusicListActivity.getBgNext(activity).setEnabled(true);
            MovieMusicListActivity.getImgPre(activity).setEnabled(true);
            MovieMusicListActivity.getImgNext(activity).setEnabled(true);
            return;
        }
    }

    @Override
    public final void onProgress(int i) {
    }
}
