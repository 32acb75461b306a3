package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.MovieDetailActivity;

public final class LoginPromptListener implements DialogInterface.OnClickListener {
    final MovieDetailActivity activity;

    public LoginPromptListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        // The is_only_login extra is set to true, and the result returns to this activity under
        // request code 1010.
        intent.putExtra("is_only_login", true);
        activity.startActivityForResult(intent, 1010);
        activity.slideInTransition();
    }
}
