package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.view.PinnedHeaderExpandableListView;

public final class CommentPinnedHeaderAdapter implements PinnedHeaderExpandableListView.OnHeaderUpdateListener {
    final MovieDetailActivity activity;

    public CommentPinnedHeaderAdapter(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final View getPinnedHeader() {
        ViewGroup layout = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.movie_comment_group, null);
        // -1 is MATCH_PARENT, so the header spans the full width; its height is 47 dp converted to
        // pixels.
        layout.setLayoutParams(new LinearLayout.LayoutParams(-1, StringUtils.dipToPx(activity, 47)));
        return layout;
    }

    @Override
    public final void updatePinnedHeader(View header, int position) {
        // A negative position leaves the header untouched, so it keeps whatever text it had.
        if (position >= 0) {
            String groupName = (String) MovieDetailActivity.getCommentAdapter(activity).getGroupTitles().get(position);
            TextView groupText = (TextView) header.findViewById(R.id.group);
            groupText.setTextColor(activity.getResources().getColor(R.color.color_v2_text_black));
            groupText.setText(groupName);
        }
    }
}
