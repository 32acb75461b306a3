/*
 * Runs the second stage of the collect animation. When the first animation ends, it switches the
 * collect button and the star overlay to the icon and star drawables for the given state. It then
 * attaches the two follow-up animations passed to the constructor, iconAnim to the button and
 * starAnim to the star.
 */
package unnamed;

import android.view.animation.Animation;

import com.netease.movie.R;
import com.netease.movie.activities.ArticleDetailActivity;

public final class CollectStarAnimationListener extends AnimationEndAdapter
{

    final ArticleDetailActivity activity;
    final Animation iconAnim;
    final boolean collectable;
    final Animation starAnim;

    public CollectStarAnimationListener(ArticleDetailActivity articledetailactivity, boolean collectable, Animation iconAnim, Animation starAnim)
    {
        super();
        activity = articledetailactivity;
        this.collectable = collectable;
        this.iconAnim = iconAnim;
        this.starAnim = starAnim;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // Both image choices read the same collectable flag, so the button and the star always
        // switch to a matching pair of drawables.
        ArticleDetailActivity.getCollectButton(activity).setImageResource(collectable ? R.drawable.title_icon_collectable_icon : R.drawable.title_icon_collected_icon);
        ArticleDetailActivity.getCollectButton(activity).setAnimation(iconAnim);
        ArticleDetailActivity.getCollectedStarIcon(activity).setImageResource(collectable ? R.drawable.title_icon_collectable_star : R.drawable.title_icon_collected_star);
        ArticleDetailActivity.getCollectedStarIcon(activity).setAnimation(starAnim);
    }
}
