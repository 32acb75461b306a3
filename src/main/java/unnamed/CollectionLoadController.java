/*
 * Paging hooks for the collection list. A load-more request is passed to the activity unless one
 * is already running, and hasMore reports the activity's own flag.
 */
package unnamed;

import com.netease.movie.activities.MyCollectionActivity;

public final class CollectionLoadController implements OnLoadMoreListener {

    final MyCollectionActivity activity;

    public CollectionLoadController(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onLoadMore() {
        // Skipping while a load is in progress keeps repeated end-of-list calls from starting a
        // second request.
        if (!MyCollectionActivity.isLoadingMore(activity)) {
            MyCollectionActivity.loadNextPage(activity);
        }
    }

    @Override
    public final boolean hasMore() {
        return MyCollectionActivity.hasMore(activity);
    }
}
