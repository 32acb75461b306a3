/*
 * Sends the released seek bar position to the music list's static handler as a message. Progress
 * changes during dragging do nothing.
 */
package unnamed;

import android.os.Message;
import android.widget.SeekBar;

import com.netease.movie.activities.MovieMusicListActivity;

import java.util.Date;

public final class SeekBarProgressListener implements android.widget.SeekBar.OnSeekBarChangeListener {

    final MovieMusicListActivity activity;

    public SeekBarProgressListener(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(SeekBar seekbar, int progress, boolean fromUser) {
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekbar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekbar) {
        // seek messages are only sent once the update interval has passed since the last one
        MovieMusicListActivity.setLastTickTime(activity, (new Date()).getTime());
        // Both times are milliseconds from Date.getTime. For example, with an interval of 500 and
        // a last seek at 10000, a release at 10300 is dropped entirely, one at 10600 is sent, and
        // a gap of exactly 500 is also dropped.
        if ((MovieMusicListActivity.getLastTickTime(activity) - MovieMusicListActivity.getLastSeekTime(activity)) > MovieMusicListActivity.getUpdateSeekBarInterval(activity)) {
            // lastSeekTime moves only when a message is due, while lastTickTime records every
            // release.
            MovieMusicListActivity.setLastSeekTime(activity, MovieMusicListActivity.getLastTickTime(activity));
            if (MovieMusicListActivity.musicListHandler != null) {
                Message message = new Message();
                // The message uses code 6 with the progress in arg1. Nothing is sent while the
                // static handler is null, although lastSeekTime has already moved.
                message.what = 6;
                message.arg1 = seekbar.getProgress();
                MovieMusicListActivity.musicListHandler.sendMessage(message);
            }
        }
    }
}
