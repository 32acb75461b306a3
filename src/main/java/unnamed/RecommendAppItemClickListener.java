/*
 * Opens a recommended app when its row is clicked, reading the item from the row's tag_type tag.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.AppPromteActivity;
import com.netease.movie.activities.RecommendAppActivity;

final class RecommendAppItemClickListener implements View.OnClickListener {
    final RecommendAppActivity activity;
    final RecommendAppAdapter adapter;

    RecommendAppItemClickListener(RecommendAppAdapter recommendAppAdapter, RecommendAppActivity recommendAppActivity) {
        this.adapter = recommendAppAdapter;
        this.activity = recommendAppActivity;
    }

    @Override
    public final void onClick(View v) {
        RecommendAppItem item = (RecommendAppItem) v.getTag(R.id.tag_type);
        // Choices are tried in order. A custom URL opens AppPromteActivity, with that URL as the
        // intent action and the app name as the title. Otherwise an installed app is started
        // through its stored launch intent. Otherwise the activity handles the item through
        // handleAppClick.
        if (!StringUtils.isEmpty((CharSequence) item.app.getCustomUrl())) {
            Intent intent = new Intent(this.adapter.activity, AppPromteActivity.class);
            intent.setAction(item.app.getCustomUrl());
            intent.putExtra("title", item.app.getName());
            this.adapter.activity.startActivity(intent);
        } else if (item.installed) {
            this.adapter.activity.startActivity(item.launchIntent);
        } else {
            RecommendAppActivity.handleAppClick(this.adapter.activity, item);
        }
    }
}
