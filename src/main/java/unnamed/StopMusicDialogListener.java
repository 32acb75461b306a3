package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.musicservice.MovieMusicPlayer;

public final class StopMusicDialogListener implements DialogInterface.OnClickListener {
    final MovieDetailActivity activity;

    public StopMusicDialogListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        try {
            Intent intent = new Intent(activity, MovieMusicPlayer.class);
            // Any exception from stopping the service is swallowed, so the preview still starts if
            // the stop fails.
            activity.stopService(intent);
        } catch (Exception e) {

        }
        MovieDetailActivity.doPlayPreview(activity);
    }
}
