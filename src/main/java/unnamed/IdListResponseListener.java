/*
 * Forwards the article ID list from a collection ID list response to the manager. A null reply or
 * any other response type is dropped, leaving the cached IDs as they were.
 */
package unnamed;

import com.netease.movie.requests.CollectionIdListRequest;

/**
 * 请求ID列表回调
 */
final class IdListResponseListener implements RequestCallback {
    final MyCollectionsManager manager;

    IdListResponseListener(MyCollectionsManager managerRef) {
        manager = managerRef;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse != null) {
            if (networkResponse instanceof CollectionIdListRequest.CollectionIdListResponse) {
                CollectionIdListRequest.CollectionIdListResponse response = (CollectionIdListRequest.CollectionIdListResponse)networkResponse;
                manager.onIdListReceived(response.getArticleList());
            }
        }
    }
}
