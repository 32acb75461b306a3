/*
 * Opens StillDetailActivity for the tapped still and closes the list screen. The detail screen
 * receives the whole stills list as JSON, the tapped still's index in that list, and an
 * orientation flag set to true.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.netease.movie.activities.StillDetailActivity;
import com.netease.movie.activities.StillListActivity;

public final class StillListItemClickListener implements AdapterView.OnItemClickListener {

    final StillListActivity activity;

    public StillListItemClickListener(StillListActivity activity) {
        this.activity = activity;
    }

    public final void onItemClick(AdapterView adapterview, View view, int position, long id)
    {
        // Items are read from the activity's stored adapter, and a null item ignores the tap.
        com.netease.movie.document.MovieListItem.Stills stills = (com.netease.movie.document.MovieListItem.Stills)StillListActivity.getStillAdapter(activity).getItem(position);
        if(stills != null)
        {
            Intent intent = new Intent(activity, StillDetailActivity.class);
            // indexOf returns the first equal element, so when stills are duplicated, the index
            // sent may point to an earlier copy.
            intent.putExtra("position", StillListActivity.getStills(activity).indexOf(stills));
            intent.putExtra("isNeedOritation", true);
            intent.putExtra("mStillsList", JsonHelper.getInstance().toJson(StillListActivity.getStills(activity)));
            activity.startActivity(intent);
            // Because the list finishes here, going back from the detail screen does not return to
            // it.
            activity.finish();
        }
    }
}
