/*
 * Closes the article screen by finishing its activity whenever the view this listener is set on is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

public final class ArticleCloseClickListener implements View.OnClickListener {
    final RecommendArticleActivity activity;

    public ArticleCloseClickListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        this.activity.finish();
    }
}
