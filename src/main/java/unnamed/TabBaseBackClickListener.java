/*
 * Click listener that finishes the TabBaseActivity it holds whenever its view is clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.TabBaseActivity;

public final class TabBaseBackClickListener implements View.OnClickListener {

    final TabBaseActivity activity;

    public TabBaseBackClickListener(TabBaseActivity activity) {
        this.activity = activity;
    }

    public final void onClick(View view)
    {
        activity.finish();
    }
}
