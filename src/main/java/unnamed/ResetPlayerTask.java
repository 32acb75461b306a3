/*
 * Resets the shared media player when posted by command 7. Any exception, including a null player,
 * is swallowed.
 */
package unnamed;

import com.netease.movie.musicservice.MovieMusicPlayer;

final class ResetPlayerTask implements Runnable {
    final PlayerCommandHandler handler;

    ResetPlayerTask(PlayerCommandHandler handler) {
        this.handler = handler;
    }
    @Override
    public final void run() {
        try {
            MovieMusicPlayer.mediaPlayer.reset();
        } catch (Exception ex) {
        }
    }
}
