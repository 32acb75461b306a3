/*
 * Click handler on the collection screen that opens the recommended articles screen with a plain
 * intent carrying no extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MyCollectionActivity;
import com.netease.movie.activities.RecommendArticleActivity;

public final class OpenRecommendClickListener implements View.OnClickListener {

    final MyCollectionActivity activity;

    public OpenRecommendClickListener(MyCollectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity, RecommendArticleActivity.class);
        activity.startActivity(intent);
    }
}
