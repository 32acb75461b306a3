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

    public CollectStarAnimationListener(ArticleDetailActivity articledetailactivity, boolean flag, Animation animation, Animation animation1)
    {
        super();
        activity = articledetailactivity;
        collectable = flag;
        iconAnim = animation;
        starAnim = animation1;
    }

    public final void onAnimationEnd(Animation animation)
    {
        // When the first stage ends, the button and star images are swapped to the collectable or
        // collected set.
        ArticleDetailActivity.getCollectButton(activity).setImageResource(collectable ? R.drawable.title_icon_collectable_icon : R.drawable.title_icon_collected_icon);
        // Next the icon and star animations are attached, so the second stage plays on the new
        // images.
        ArticleDetailActivity.getCollectButton(activity).setAnimation(iconAnim);
        ArticleDetailActivity.getCollectedStarIcon(activity).setImageResource(collectable ? R.drawable.title_icon_collectable_star : R.drawable.title_icon_collected_star);
        ArticleDetailActivity.getCollectedStarIcon(activity).setAnimation(starAnim);
    }
}
