/*
 * Finishes CinemaPhoneActivity on any click of the view it is attached to, so the screen beneath
 * it shows again.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.CinemaPhoneActivity;

public final class CinemaPhoneBackClickListener implements View.OnClickListener {

    final CinemaPhoneActivity activity;

    public CinemaPhoneBackClickListener(CinemaPhoneActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.finish();
    }
}
