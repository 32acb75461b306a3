package unnamed;

import android.view.View;
import android.widget.ExpandableListView;

import com.netease.movie.activities.MovieDetailActivity;

public final class GroupClickBlocker implements ExpandableListView.OnGroupClickListener {
    final MovieDetailActivity activity;

    public GroupClickBlocker(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onGroupClick(ExpandableListView parent, View v, int position, long id) {
        // Returning true consumes the click, so groups never collapse or expand from a tap.
        return true;
    }
}
