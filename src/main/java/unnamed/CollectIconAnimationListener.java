/*
 * Ends the collect-button animation. At the start it shows the star overlay icon. At the end it
 * sets the button's final image, hides the overlay again and marks the star visible, so
 * CollectClickListener accepts clicks once more.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.netease.movie.R;
import com.netease.movie.activities.ArticleDetailActivity;

public final class CollectIconAnimationListener extends AnimationEndAdapter
{

    final ArticleDetailActivity activity;
    /**
     * Chooses the final button image: true gives the collectable drawable, false gives the
     * collected one.
     */
    final boolean collectable;

    public CollectIconAnimationListener(ArticleDetailActivity articledetailactivity, boolean collectable)
    {
        super();
        activity = articledetailactivity;
        this.collectable = collectable;
    }

    public final void onAnimationEnd(Animation animation)
    {
        ArticleDetailActivity.getCollectButton(activity).setImageResource(collectable ? R.drawable.title_icon_collectable : R.drawable.title_icon_collected);
        ArticleDetailActivity.getCollectedStarIcon(activity).setVisibility(View.INVISIBLE);
        // starVisible is the second condition CollectClickListener checks, alongside
        // isCollectable, before it handles a click.
        ArticleDetailActivity.setStarVisible(activity, true);
    }

    public final void onAnimationStart(Animation animation)
    {
        ArticleDetailActivity.getCollectedStarIcon(activity).setVisibility(View.VISIBLE);
    }
}
