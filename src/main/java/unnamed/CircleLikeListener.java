/*
 * Receives the result of a like request and, once it completes, clears likeInProgress on the
 * adapter, which it reaches through the click listener that created it.
 */
package unnamed;

import com.netease.movie.comment.PostLikeOrNot;

final class CircleLikeListener implements RequestCallback {
    final CommentLikeClickListener host;

    CircleLikeListener(CommentLikeClickListener commentlikeclicklistener) {
        host = commentlikeclicklistener;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response != null && (response instanceof PostLikeOrNot.CircleLikeResponse)) {
            ((PostLikeOrNot.CircleLikeResponse)response).getResult();
        }
        // Runs for a null or unexpected response too, so the flag is reset whenever completion is
        // reported.
        host.adapter.likeInProgress = false;
    }
}
