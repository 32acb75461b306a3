/*
 * When a track ends, sends message code 4 to the player's command handler, which queues the next
 * song. If that handler has not been created yet, nothing happens.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Message;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    final MovieMusicPlayer player;

    public CompletionListener(MovieMusicPlayer playerReference) {
        this.player = playerReference;
    }

    @Override
    public final void onCompletion(MediaPlayer mediaPlayer) {
        if (player.uiHandler != null) {
            Message message = new Message();
            message.what = 4;
            player.uiHandler.sendMessage(message);
        }
    }
}
