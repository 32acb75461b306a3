/*
 * Shows the loaded cover in the music list header and blurs it into the header background, without
 * touching any controls.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.netease.movie.R;
import com.netease.movie.activities.MovieMusicListActivity;

public final class CoverImageCallback implements ImageCallback {

    final MovieMusicListActivity activity;

    public CoverImageCallback(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRecievedImage(Bitmap bitmap) {
        // A null result is replaced by the default music picture before it is used.
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.music_pic_default);
        }
        MovieMusicListActivity.getAlbumPic(CoverImageCallback.this.activity).setImageBitmap(bitmap);
        // A failed blur is logged and leaves the album picture as already set.
        try {
            BlurHelper.blurToBackground(bitmap, MovieMusicListActivity.getHeaderView(activity));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onProgress(int i) {
    }
}
