/*
 * Hides the expanded category panel and removes it from layout whenever the view this listener is
 * set on is clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

public final class HideViewClickListener implements View.OnClickListener {
    final RecommendArticleActivity activity;

    public HideViewClickListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecommendArticleActivity.getExpandedCategory(this.activity).setVisibility(View.GONE);
    }
}
