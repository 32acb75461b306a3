/*
 * Hides the expanded category panel whenever the pager transforms a page, which happens on every
 * scroll step, so the panel closes as soon as a swipe starts.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

public final class HiddenPageTransformer implements ViewPager.PageTransformer {
    final RecommendArticleActivity activity;

    public HiddenPageTransformer(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void transformPage(View page, float position) {
        RecommendArticleActivity.getExpandedCategory(this.activity).setVisibility(View.GONE);
    }
}
