/*
 * Dialog button handler that sends pause command 2 to the player's command handler only while the
 * play state is play. In any other state the click does nothing.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class StopDialogListener implements DialogInterface.OnClickListener {
    final MovieMusicPlayer player;

    public StopDialogListener(MovieMusicPlayer movieMusicPlayer) {
        this.player = movieMusicPlayer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (MovieMusicPlayer.playState.equals("play")) {
            Message message = new Message();
            message.what = 2;
            player.uiHandler.sendMessage(message);
        }
    }
}
