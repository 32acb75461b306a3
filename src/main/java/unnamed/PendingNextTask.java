/*
 * Posted one second after message 0. It prepares and plays only when the player's URL list is not
 * empty.
 */
package unnamed;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class PendingNextTask implements Runnable {
    final PlayerCommandHandler handler;

    PendingNextTask(PlayerCommandHandler handler) {
        this.handler = handler;
    }
    @Override
    public final void run() {
        if (MovieMusicPlayer.getUrls(handler.thread.player).size() > 0)
            MovieMusicPlayer.prepareAndPlay(handler.thread.player);
    }
}
