package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleCollectionAnimationListener extends AnimationEndAdapter
{

    final ArticleDetailActivity activity;

    public ArticleCollectionAnimationListener(ArticleDetailActivity articledetailactivity)
    {
        super();
        activity = articledetailactivity;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // The star is hidden and the reverse animation played only when clicks are allowed, the
        // star is visible and isCollected is set.
        if(ArticleDetailActivity.isCollectable(activity) && ArticleDetailActivity.isStarVisible(activity) && ArticleDetailActivity.isCollected(activity))
        {
            ArticleDetailActivity.setStarVisible(activity, false);
            ArticleDetailActivity.animateCollect(activity, false);
        }
    }

    public final void onAnimationStart(Animation animation)
    {
        // 0 is View.VISIBLE, so the layout shows as soon as the animation starts.
        ArticleDetailActivity.getCollectionLayout(activity).setVisibility(View.VISIBLE);
    }
}
