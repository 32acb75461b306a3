package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.MovieDetailActivity;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final MovieDetailActivity activity;

    public ConfirmDialogListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Any button on the confirm dialog toggles the want-to-see state, because which is not
        // checked.
        MovieDetailActivity.doToggleWantSee(activity);
    }
}
