/*
 * Shows a track's length in the total-time label once the player is prepared.
 */
package unnamed;

import android.media.MediaPlayer;

import com.netease.movie.activities.MovieMusicListActivity;

/**
 * Formats the prepared track length as mm:ss and then releases the player; a player that fails to
 * prepare is released as well.
 */
public final class PlayerPreparedListener implements android.media.MediaPlayer.OnPreparedListener,
        android.media.MediaPlayer.OnErrorListener {

    final MovieMusicListActivity activity;

    public PlayerPreparedListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPrepared(MediaPlayer mediaplayer) {
        // Milliseconds are truncated to whole seconds. For example, 125430 ms gives 125 s, or 2
        // min 5 s, shown as 02:05. Minutes are not capped, so 3725 s shows as 62:05.
        int duration = mediaplayer.getDuration() / 1000;
        String totalTimeString;
        if (duration / 60 < 10) {
            totalTimeString = "0" + duration / 60 + ":";
        } else {
            totalTimeString = "" + duration / 60 + ":";
        }
        if (duration % 60 < 10) {
            totalTimeString = "" + totalTimeString + "0" + duration % 60;
        } else {
            totalTimeString = "" + totalTimeString + duration % 60;
        }
        MovieMusicListActivity.getTextTotal(activity).setText(totalTimeString);
        // The player is released only after the duration is read, so the caller cannot reuse it
        // afterwards.
        mediaplayer.release();
    }

    @Override
    public final boolean onError(MediaPlayer mediaplayer, int what, int extra) {
        mediaplayer.release();
        // Returning true marks the error as handled, so the player's completion listener is not
        // called.
        return true;
    }
}
