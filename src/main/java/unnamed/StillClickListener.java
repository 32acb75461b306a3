package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.StillDetailActivity;
import com.netease.movie.document.MovieListItem;
import com.netease.tech.analysis.MobileAnalysis;

public final class StillClickListener implements View.OnClickListener {
    final MovieDetailActivity activity;

    public StillClickListener(MovieDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (MovieDetailActivity.getMovieItem(activity) != null) {
            MovieListItem.Stills[] stills = MovieDetailActivity.getMovieItem(activity).getStillsList();
            if (stills != null && stills.length > 0) {
                Intent intent = new Intent(activity, StillDetailActivity.class);
                String positionStr = (String) v.getTag(R.id.tag_type);
                try {
                    // The tag must be a decimal string; a null or non-numeric tag makes parseInt
                    // throw, and the catch falls back to position 0.
                    int position = Integer.parseInt(positionStr);
                    intent.putExtra("position", position);
                } catch (Exception e) {
                    intent.putExtra("position", 0);
                }
                intent.putExtra("isNeedOritation", true);
                intent.putExtra("mStillsList", JsonHelper.getInstance().toJson(stills));
                activity.startActivity(intent);
                MobileAnalysis.getInstance().addEvent("po", "movie_photo");
            } else {
                ToastUtil.showLongToast(activity, "暂无剧照");
            }
        }
    }
}
