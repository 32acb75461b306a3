/*
 * Jumps the collection list back to its first row and hides the return-to-top view at once.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.MyCollectionActivity;

public final class ScrollToTopClickListener implements View.OnClickListener {

    final MyCollectionActivity activity;

    public ScrollToTopClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // A zero-distance smooth scroll halts any fling still running, so the fling cannot move
        // the list after setSelection(0).
        MyCollectionActivity.getListView(activity).smoothScrollBy(0, 0);
        // Alpha 0 is the state CollectionScrollListener needs before it fades the view in again.
        MyCollectionActivity.getReturnTopView(activity).setAlpha(0.0F);
        MyCollectionActivity.getListView(activity).setSelection(0);
    }
}
