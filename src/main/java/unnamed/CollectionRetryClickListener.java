/*
 * Retry button handler for the collection screen; each tap calls the activity's reload.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.MyCollectionActivity;

public final class CollectionRetryClickListener implements View.OnClickListener {

    final MyCollectionActivity activity;

    public CollectionRetryClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        MyCollectionActivity.reload(activity);
    }
}
