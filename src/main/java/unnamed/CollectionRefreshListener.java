/*
 * Pull-to-refresh handler for the collection list that restarts loading from the first page.
 */
package unnamed;

import com.netease.movie.activities.MyCollectionActivity;
import com.netease.movie.view.RefreshableView;

public final class CollectionRefreshListener implements RefreshableView.RefreshListener {

    final MyCollectionActivity activity;

    public CollectionRefreshListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRefresh(RefreshableView refreshableview) {
        // The refresh indicator is closed before the request is sent, so it does not stay open
        // until the response arrives.
        MyCollectionActivity.getRefreshView(activity).finishRefresh();
        MyCollectionActivity.requestFirstPage(activity);
    }
}
