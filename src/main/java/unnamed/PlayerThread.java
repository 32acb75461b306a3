/*
 * Turns its thread into a looper thread hosting the player's PlayerCommandHandler. It then hands
 * that one handler to the adapter, the notification receiver and the list activity so they can
 * send commands.
 */
package unnamed;

import android.os.Looper;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.music.NotificationBroadcast;
import com.netease.movie.musicservice.MovieMusicPlayer;

public final class PlayerThread implements Runnable {
    final MovieMusicPlayer player;

    public PlayerThread(MovieMusicPlayer playerReference) {
        this.player = playerReference;
    }

    @Override
    public final void run() {
        // Only the first run creates the handler and blocks in Looper.loop. Later runs return at
        // once.
        if (player.uiHandler == null) {
            Looper.prepare();
            player.uiHandler = new PlayerCommandHandler(this);
            MovieMusicAdapter.messageHandler = player.uiHandler;
            NotificationBroadcast.handler = player.uiHandler;
            MovieMusicListActivity.musicListHandler = player.uiHandler;
            Looper.loop();
        }
    }
}
