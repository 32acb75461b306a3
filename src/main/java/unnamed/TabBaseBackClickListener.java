package unnamed;

import android.view.View;

import com.netease.movie.activities.TabBaseActivity;

/**
 * Back button that finishes the tab activity.
 */
public final class TabBaseBackClickListener implements View.OnClickListener {

    final TabBaseActivity activity;

    public TabBaseBackClickListener(TabBaseActivity activity1) {
        activity = activity1;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
