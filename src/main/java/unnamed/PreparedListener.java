/*
 * Once preparing finishes, starts playback, resets buffer progress to zero, attaches a
 * BufferingListener and marks the state play. It also registers a network receiver if none exists
 * and starts the background loop when it is not running.
 */
package unnamed;

import android.media.MediaPlayer;

import com.netease.movie.musicservice.MovieMusicPlayer;

import java.util.concurrent.Executors;

public final class PreparedListener implements MediaPlayer.OnPreparedListener {
    final MovieMusicPlayer player;

    public PreparedListener(MovieMusicPlayer playerReference) {
        this.player = playerReference;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaPlayer) {
        MovieMusicPlayer.notifyPlaybackChanged();
        MovieMusicPlayer.setBufferProgress(player, 0);
        mediaPlayer.start();
        mediaPlayer.setOnBufferingUpdateListener(new BufferingListener(this));
        MovieMusicPlayer.playState = "play";

        if (MovieMusicPlayer.getNetworkReceiver(player) == null) {
            MovieMusicPlayer.registerNetworkReceiverFromOuter(player);
        }

        // The static flag keeps a second loop from starting. A fresh single-thread executor runs
        // the player itself, replacing one the command handler shut down.
        if (!MovieMusicPlayer.playbackLoopRunning) {
            MovieMusicPlayer.playbackLoopRunning = true;
            player.executor = Executors.newFixedThreadPool(1);
            player.executor.execute(player);
        }
    }
}
