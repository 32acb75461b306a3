package unnamed;

import android.view.View;

import com.netease.movie.activities.RecommendArticleActivity;

/**
 * Hides the category panel when the drawer it sits in moves (DrawerLayout tells onChanged).
 */
public final class HideOnAnimationEndListener extends AnimationEndListener {
    final RecommendArticleActivity activity;

    public HideOnAnimationEndListener(RecommendArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onChanged() {
        RecommendArticleActivity.getExpandedCategory(this.activity).setVisibility(View.GONE);
    }
}
