/*
 * Posted one second after a previous-track command (message 3). It prepares and plays only if the
 * player's URL list is not empty.
 */
package unnamed;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class RetryNextTask implements Runnable {
    final PlayerCommandHandler handler;

    RetryNextTask(PlayerCommandHandler handler) {
        this.handler = handler;
    }
    @Override
    public final void run() {
        if (MovieMusicPlayer.getUrls(handler.thread.player).size() > 0)
            MovieMusicPlayer.prepareAndPlay(handler.thread.player);
    }
}
