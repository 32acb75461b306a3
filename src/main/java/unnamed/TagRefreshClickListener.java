/*
 * Hides the return-to-top button and scrolls the article list currently shown back to its top.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

import java.util.List;

public final class TagRefreshClickListener implements View.OnClickListener {
    final RecommendArticleActivity activity;
    final List fragments;

    public TagRefreshClickListener(RecommendArticleActivity recommendArticleActivity, List list) {
        this.activity = recommendArticleActivity;
        this.fragments = list;
    }

    @Override
    public final void onClick(View v) {
        // The fragment list is indexed by the pager's current item, so it must hold one fragment
        // per page, in pager order.
        RecommendArticleActivity.getReturnTopButton(this.activity).setAlpha(0.0f);
        ((ArticleListFragment) this.fragments.get(RecommendArticleActivity.getViewPager(this.activity).getCurrentItem())).scrollToTop();
    }
}
