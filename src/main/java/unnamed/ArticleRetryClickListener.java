/*
 * Asks the article screen to load its tag list again through reloadTags whenever the view this
 * listener is set on is clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

public final class ArticleRetryClickListener implements View.OnClickListener {
    final RecommendArticleActivity activity;

    public ArticleRetryClickListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        RecommendArticleActivity.reloadTags(this.activity);
    }
}
