/*
 * Makes the article's comment button visible as soon as the attached animation starts, so the
 * button is already shown while that animation plays rather than only after it.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.activities.ArticleDetailActivity;

public final class ArticleShowAnimationListener extends AnimationEndAdapter
{

    final ArticleDetailActivity activity;

    public ArticleShowAnimationListener(ArticleDetailActivity articledetailactivity)
    {
        super();
        activity = articledetailactivity;
    }

    public final void onAnimationStart(Animation animation)
    {
        ArticleDetailActivity.getCommentButton(activity).setVisibility(View.VISIBLE);
    }
}
