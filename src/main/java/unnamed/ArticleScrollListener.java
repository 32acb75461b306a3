/*
 * Shows the return-to-top button once the selected tab's list has been scrolled to the threshold,
 * and hides it again below that point.
 */
package unnamed;

import com.netease.movie.activities.RecommendArticleActivity;

public final class ArticleScrollListener implements CinemaListSource {
    final int alphaThreshold;
    final RecommendArticleActivity activity;

    public ArticleScrollListener(RecommendArticleActivity activity, int alphaThreshold) {
        this.activity = activity;
        this.alphaThreshold = alphaThreshold;
    }

    @Override
    public final void onScroll(int tabIndex, int scrollY) {
        // Scroll reports from tabs other than the selected one are ignored, so a list in the
        // background cannot change the button.
        if (tabIndex != RecommendArticleActivity.getSelectedIndex(this.activity)) {
            return;
        }
        // With a threshold of 300, a scrollY of 300 shows the button and a scrollY of 299 hides
        // it.
        if (scrollY >= this.alphaThreshold) {
            RecommendArticleActivity.getReturnTopButton(this.activity).setAlpha(1.0f);
        } else {
            RecommendArticleActivity.getReturnTopButton(this.activity).setAlpha(0.0f);
        }
    }
}
