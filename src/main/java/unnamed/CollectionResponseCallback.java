/*
 * Handles a collection page response. A detail response updates paging and appends its articles to
 * the list. Any other result shows an error or an empty state, depending on whether the network is
 * available.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;

import com.netease.movie.activities.MyCollectionActivity;
import com.netease.movie.document.Article;
import com.netease.movie.requests.CollectionDetailRequest.CollectionDetailResponse;

import java.util.List;

public final class CollectionResponseCallback implements RequestCallback {

    final MyCollectionActivity activity;

    public CollectionResponseCallback(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        if (networkresponse != null && (networkresponse instanceof CollectionDetailResponse)) {
            CollectionDetailResponse detailResponse = (CollectionDetailResponse) networkresponse;
            // Pagination is stored before the article list is checked, so it is kept even for a
            // page with no articles.
            MyCollectionActivity.setPagination(activity, detailResponse.getPaginationInfo());
            List<Article> list = detailResponse.getArticleList();
            if (list != null && !list.isEmpty()) {
                // The list view's adapter must be a HeaderViewListAdapter wrapping a BaseAdapter,
                // or the cast used for the refresh below fails.
                MyCollectionActivity.appendArticles(activity, list);
                // Only this path clears the loading-more flag, which lets CollectionLoadController
                // ask for the next page.
                MyCollectionActivity.clearLoadingMore(activity);
                ((BaseAdapter) ((HeaderViewListAdapter) MyCollectionActivity.getListView(activity).getAdapter()).getWrappedAdapter()).notifyDataSetChanged();
                return;
            } else {
                activity.showError();
                return;
            }
        }
        if (activity.isNetworkAvailable()) {
            activity.showError();
            return;
        } else {
            activity.showEmpty();
            return;
        }
    }
}
