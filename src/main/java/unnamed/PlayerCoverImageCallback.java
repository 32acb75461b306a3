/*
 * Receives a loaded cover bitmap, stores a scaled copy as the player's album art and pushes the
 * art out. On null, it pushes whatever art the player already holds.
 */
package unnamed;

import android.graphics.Bitmap;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class PlayerCoverImageCallback implements ImageCallback {
    final MovieMusicPlayer player;

    public PlayerCoverImageCallback(MovieMusicPlayer playerReference) {
        this.player = playerReference;
    }

    @Override
    public final void onRecievedImage(Bitmap art) {
        if (art != null) {
            MovieMusicPlayer.setAlbumArt(player, BitmapUtil.scaleBitmap(art));
        }
        MovieMusicPlayer.updateAlbumArt(player, MovieMusicPlayer.getAlbumArt(player));
    }

    @Override
    public final void onProgress(int progress) {
    }
}
