/*
 * Puts the artwork of a RemoteControlClient metadata editor in place once an image load finishes.
 * If no bitmap arrives, it falls back to the player's default album art.
 */
package unnamed;

import android.graphics.Bitmap;
import android.media.RemoteControlClient;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class MetadataImageCallback implements ImageCallback {
    final MovieMusicPlayer player;
    final RemoteControlClient.MetadataEditor editor;

    public MetadataImageCallback(MovieMusicPlayer player, RemoteControlClient.MetadataEditor metadataEditor) {
        this.player = player;
        this.editor = metadataEditor;
    }

    @Override
    public final void onRecievedImage(Bitmap art) {
        // Both branches call apply(), so the editor's pending metadata is committed even when the
        // load produced nothing.
        if (art != null) {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, art);
            editor.apply();
        } else {
            editor.putBitmap(RemoteControlClient.MetadataEditor.BITMAP_KEY_ARTWORK, player.defaultAlbumArt);
            editor.apply();
        }
    }

    /**
     * Load progress is ignored; only the final image matters here.
     */
    @Override
    public final void onProgress(int progress) {
    }
}
