/*
 * Feeds a looping image banner. setItems fills the item list and one indicator dot per item,
 * chooses the loop factor and jumps the pager to the middle of the virtual range, so the user can
 * swipe either way. Each virtual position maps to an item by modulo; pages load their picture with
 * Picasso and carry their item as a tag for clicks. Each page selection restarts the three-second
 * auto-scroll timer on the shared handler and highlights the matching dot. setIndicatorLayout must
 * be called before setItems, which uses the layout without a null check.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.netease.movie.R;
import com.netease.movie.activities.SpecialTopicListActivity;
import com.netease.movie.document.ActivityItem;
import com.netease.movie.view.CustomViewPager;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class BannerPagerAdapter extends PagerAdapter implements View.OnClickListener, CustomViewPager.OnPageChangeListener
{
    private LinearLayout indicatorLayout;
    // Pages repeat this many times so the banner appears to scroll endlessly.
    private int loopFactor;
    final SpecialTopicListActivity activity;
    /**
     * Package-visible so the auto-scroll handler can check the item count; getCount multiplies its
     * size by loopFactor.
     */
    ArrayList<ActivityItem> items;
    @SuppressLint("HandlerLeak")
    Handler autoScrollHandler;
    private Context context;
    CustomViewPager viewPager;
    
    public BannerPagerAdapter(final SpecialTopicListActivity activity, final Context context, final CustomViewPager viewPager) {
        this.loopFactor = 100;
        this.items = new ArrayList<ActivityItem>();
        this.autoScrollHandler = new BannerAutoScrollHandler(this);
        this.activity = activity;
        this.context = context;
        this.viewPager = viewPager;
        this.viewPager.setOnPageChangeListener(this);
        this.viewPager.setOnClickListener(this);
    }
    
    public final void setIndicatorLayout(final LinearLayout indicatorLayout) {
        this.indicatorLayout = indicatorLayout;
    }
    
    /**
     * The old items and dots are cleared first, so repeated calls don't accumulate either.
     */
    public final void setItems(final ActivityItem[] array) {
        this.items.clear();
        this.indicatorLayout.removeAllViews();
        if (array != null) {
            for (int i = 0; i < array.length; ++i) {
                this.items.add(array[i]);
                final ImageView imageView = new ImageView(this.context);
                final int dipToPx = StringUtils.dipToPx(this.context, 5);
                final LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dipToPx, dipToPx);
                layoutParams.rightMargin = StringUtils.dipToPx(this.context, 4);
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource(R.drawable.focus_point);
                this.indicatorLayout.addView(imageView);
            }
            // A single banner ends up with no dots at all.
            if (array.length <= 1) {
                this.indicatorLayout.removeAllViews();
            }
        }
        if (this.items.size() > 1) {
            this.indicatorLayout.setVisibility(View.VISIBLE);
        }
        // The timer starts only when there are two or more items to cycle through.
        if (this.items.size() >= 2) {
            this.autoScrollHandler.sendEmptyMessageDelayed(30, 3000L);
        }
        // One item gets loopFactor 1, so the pager has exactly one page. Any other count gets 100
        // copies of the list.
        if (this.items.size() == 1) {
            this.loopFactor = 1;
        }
        else {
            this.loopFactor = 100;
        }
        this.notifyDataSetChanged();
        // With 4 items this is 4 × 100 / 2 = 200, and 200 % 4 = 0, so the pager opens on the first
        // item with 200 virtual pages on each side. With one item it is 1 × 1 / 2 = 0.
        this.viewPager.setCurrentItem(this.items.size() * this.loopFactor / 2, false);
    }
    
    public final int getCount() {
        return this.items.size() * this.loopFactor;
    }
    
    public final boolean isViewFromObject(final View view, final Object o) {
        return view == o;
    }
    
    public final Object instantiateItem(final ViewGroup viewGroup, final int n) {
        // Maps a virtual position to a list index. For example, position 203 with 4 items gives
        // index 3.
        final int index = n % this.items.size() % this.items.size();
        ActivityItem activityItem = null;
        if (index >= 0 || index < this.items.size()) {
            activityItem = this.items.get(index);
        }
        final ImageView imageView = new ImageView(this.context);
        // onClick reads the tag set below to open the matching item.
        imageView.setOnClickListener(this);
        imageView.setImageResource(R.drawable.banner_placeholder);
        imageView.setTag(activityItem);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // The placeholder shows until Picasso delivers the picture. The transformation is given
        // the pager's parent view.
        Picasso.with(this.context).load(activityItem.getPicUrl()).placeholder(R.drawable.banner_placeholder).transform(new SquareScaleTransformation(this.context, 0, (View)this.viewPager.getParent())).into(imageView);
        viewGroup.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return imageView;
    }
    
    public final void destroyItem(final ViewGroup viewGroup, final int n, final Object o) {
        // Removes the view that instantiateItem returned, which isViewFromObject treats as the
        // page key.
        if (o != null) {
            viewGroup.removeView((View)o);
        }
    }
    
    public final void onClick(final View view) {
        SpecialTopicListActivity.openActivityItem(this.activity, (ActivityItem)view.getTag());
    }
    
    public final void onPageScrollStateChanged(final int n) {
    }
    
    public final void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
    }
    
    /**
     * Every page change, manual or automatic, restarts the three-second countdown, so auto-scroll
     * waits again after a manual swipe.
     */
    public final void onPageSelected(final int n) {
        this.autoScrollHandler.removeMessages(30);
        this.autoScrollHandler.sendEmptyMessageDelayed(30, 3000L);
        // Picks the dot to highlight and resets all others to plain. For example, page 201 with 4
        // items highlights dot 1.
        final int selected = n % this.items.size();
        for (int i = 0; i < this.indicatorLayout.getChildCount(); ++i) {
            int dotRes = R.drawable.focus_point;
            if (i == selected) {
                dotRes = R.drawable.focus_point_focused;
            }
            final ImageView imageView = (ImageView)this.indicatorLayout.getChildAt(i);
            imageView.setImageResource(dotRes);
            imageView.invalidate();
        }
    }
}
