package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

/**
 * Hides the category panel once its closing animation has ended, so it is not cut off
 * mid-animation.
 */
public final class HideOnAnimationEndListener extends AnimationEndListener {
    final RecommendArticleActivity activity;

    public HideOnAnimationEndListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onEnd() {
        RecommendArticleActivity.getExpandedCategory(this.activity).setVisibility(View.GONE);
    }
}
