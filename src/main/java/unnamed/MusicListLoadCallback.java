/*
 * Applies a loaded track list to the music list screen. It first closes the waiting dialog. On
 * success it hands the tracks and the query to the adapter, toggles the empty-list image and
 * refreshes the player UI; on failure it shows a toast.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.MovieMusicListActivity;
import com.netease.movie.document.MovieMusicItem;
import com.netease.movie.requests.MovieMusicListRequest;

public final class MusicListLoadCallback implements RequestCallback {

    final MovieMusicListActivity activity;
    /**
     * The source string passed to the adapter with each successful list.
     */
    final String query;

    public MusicListLoadCallback(MovieMusicListActivity activity, String query) {
        this.activity = activity;
        this.query = query;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        // The loading dialog closes first; a failure there must not stop the response from being
        // handled.
        try {
            MovieMusicListActivity.dismissWaitingDialog();
        } catch (Exception e) {
        }
        // The response must be non-null, since isSuccess is called on it directly. A successful
        // response of another type is ignored.
        if (networkresponse.isSuccess()) {
            if (networkresponse instanceof MovieMusicListRequest.MovieMusicListResponse) {
                MovieMusicItem movieMusicItem[] = ((MovieMusicListRequest.MovieMusicListResponse) networkresponse).getObject();
                // An empty array shows the placeholder image but is still passed to the adapter.
                if (movieMusicItem.length == 0) {
                    MovieMusicListActivity.getNullImage(MusicListLoadCallback.this.activity).setVisibility(View.VISIBLE);
                } else {
                    MovieMusicListActivity.getNullImage(MusicListLoadCallback.this.activity).setVisibility(View.GONE);
                }
                MovieMusicListActivity.getAdapter(MusicListLoadCallback.this.activity).setItems(movieMusicItem);
                MovieMusicListActivity.getAdapter(MusicListLoadCallback.this.activity).setSource(query);
                // The player UI is refreshed only after the items and source are set.
                MovieMusicListActivity.refreshPlayerUi(MusicListLoadCallback.this.activity);
            }
        } else {
            // A failure shows a fixed long toast and leaves the current list as it is.
            ToastUtil.showLongToast(MusicListLoadCallback.this.activity, "\u670d\u52a1\u5668\u9519\u8bef");
        }
    }
}
