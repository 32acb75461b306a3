/*
 * Pull-to-refresh callback for the want-see screen that reloads the list by calling
 * refreshWantSeeList on the activity.
 */
package unnamed;

import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.view.RefreshableView;

public final class WantSeeRefreshListener implements RefreshableView.RefreshListener {
    final IWantSeeAcitivity activity;

    public WantSeeRefreshListener(IWantSeeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshableView refreshableview) {
        IWantSeeAcitivity.refreshWantSeeList(activity);
    }
}
