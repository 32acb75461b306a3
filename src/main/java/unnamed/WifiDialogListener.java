/*
 * Dialog button handler that records consent to play music off Wi‑Fi and then resumes playback. It
 * stores play_music_without_wifi = true in the default shared preferences. If the player is
 * paused, it sends resume command 1 to the player's command handler.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Message;
import android.preference.PreferenceManager;

import com.netease.movie.musicservice.MovieMusicPlayer;

public final class WifiDialogListener implements DialogInterface.OnClickListener {
    final MovieMusicPlayer player;

    public WifiDialogListener(MovieMusicPlayer movieMusicPlayer) {
        this.player = movieMusicPlayer;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(player.getApplicationContext());
        SharedPreferences.Editor edit = preferences.edit();

        edit.putBoolean("play_music_without_wifi", true);

        // commit writes synchronously, so the flag is saved before the resume command is sent.
        edit.commit();

        if (MovieMusicPlayer.playState.equals("pause")) {
            Message message = new Message();
            message.what = 1;
            player.uiHandler.sendMessage(message);
        }
    }
}
