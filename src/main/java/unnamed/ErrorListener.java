/*
 * On any media player error, shuts the player down and shows a short fixed toast to the user.
 */
package unnamed;

import android.media.MediaPlayer;
import android.widget.Toast;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class ErrorListener implements MediaPlayer.OnErrorListener {
    final MovieMusicPlayer player;

    public ErrorListener(MovieMusicPlayer playerReference) {
        this.player = playerReference;
    }

    @Override
    public final boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        MovieMusicPlayer.shutdownPlayer(player);

        Toast.makeText(player.getApplicationContext(),
                "\u64ad\u653e\u5931\u8d25\uff0c\u7f51\u7edc\u4e0d\u7545\u65e0\u6cd5\u7ee7\u7eed\u64ad\u653e\uff01", Toast.LENGTH_SHORT).show();

        // Returning true tells MediaPlayer the error was handled, so its completion listener is
        // not called afterwards and no next-track command follows.
        return true;
    }
}
