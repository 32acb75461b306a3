/*
 * Shows the loaded cover in the music list header, blurs it into the header background, then
 * enables the play button.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;

public final class CoverImageButtonCallback implements ImageCallback {

    final MovieMusicListActivity activity;

    public CoverImageButtonCallback(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecievedImage(Bitmap bitmap) {
        if (bitmap == null) {
            // A null bitmap falls back to the bundled default picture, so the blur and the play
            // button step always get an image.
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_pic_default);
        }
        MovieMusicListActivity.getAlbumPic(activity).setImageBitmap(bitmap);
        // A blur failure is only logged, so the play button is still enabled.
        try {
            BlurHelper.blurToBackground(bitmap, MovieMusicListActivity.getHeaderView(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
        MovieMusicListActivity.getBtnPlay(activity).setEnabled(true);
    }

    @Override
    public final void onProgress(int i) {
    }
}
