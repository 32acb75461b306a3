package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

/**
 * Shows the expanded category panel; HideViewClickListener hides it again.
 */
public final class ArticleExpandClickListener implements View.OnClickListener {
    final RecommendArticleActivity activity;

    public ArticleExpandClickListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecommendArticleActivity.getExpandedCategory(this.activity).setVisibility(View.VISIBLE);
    }
}
