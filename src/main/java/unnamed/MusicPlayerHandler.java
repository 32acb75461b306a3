/*
 * Handler that passes music player messages to the music list screen and acts on them only when
 * the player's current source equals this screen's music id. Message 0 refreshes the play button,
 * 1 updates playback and buffer progress, 2 shows the progress bar and 3 hides it. Any other
 * message code is ignored.
 */
package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.musicservice.MovieMusicPlayer;

public final class MusicPlayerHandler extends Handler {

    public MusicPlayerHandler(MovieMusicListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages for any other track are dropped, and all of them when the screen has no music
        // id.
        if (!MovieMusicPlayer.currentSource.equals(
                MovieMusicListActivity.getMusicId(activity))) {
            return;
        }
        final Bundle data = msg.getData();
        switch (msg.what) {
        case 0:
            // isAlbumUpdate defaults to true when the sender left it out of the bundle.
            final boolean isAlbumUpdate = data.getBoolean("isAlbumUpdate", true);
            MovieMusicListActivity.updatePlayButton(activity, isAlbumUpdate);
            break;
        case 1:
            // Position and total duration arrive in arg1 and arg2, while buffer progress comes
            // from the bundle and reads 0 when it is absent.
            final int currentPosition = msg.arg1;
            final int totalDuration = msg.arg2;
            final int bufferProgress = data.getInt("buffer_progress");
            MovieMusicListActivity.updateProgress(activity, currentPosition,
                    totalDuration, bufferProgress);
            break;
        case 2:
            // The visibility check skips setting a state the progress bar already has when the
            // same message repeats.
            if (MovieMusicListActivity.getProgressBar(activity)
                    .getVisibility() != View.VISIBLE) {
                MovieMusicListActivity.getProgressBar(activity).setVisibility(
                        View.VISIBLE);
            }
            break;
        case 3:
            if (MovieMusicListActivity.getProgressBar(activity)
                    .getVisibility() != View.GONE) {
                MovieMusicListActivity.getProgressBar(activity).setVisibility(
                        View.GONE);
            }
            break;
        }
    }

    final MovieMusicListActivity activity;
}
