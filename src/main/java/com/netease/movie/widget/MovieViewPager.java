/*
 * Sets up a horizontal RecyclerViewPager of cards sized for a 1080-px-wide design, scaling every
 * size by screen width / 1080. initView stores the card and pager sizes, adds side padding and
 * builds a MoviePagerAnimator from half the screen width, the width inside the padding and a
 * scaled 120. The animator updates after every layout. Static helpers build each page (an image
 * under a mask) and shift it by scroll offsets, reaching both children through the page's tag.
 */
package com.netease.movie.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.common.log.Log;
import com.lsjwzh.widget.recyclerviewpager.RecyclerViewPager;
import com.netease.movie.R;

import unnamed.AppUtils;
import unnamed.MoviePagerAnimator;
import unnamed.PageScrollCallback;
import unnamed.PagerAnimator;
import unnamed.ViewAlphaUtil;

public class MovieViewPager extends RecyclerViewPager {

    /**
     * The card and pager sizes are static, so every instance shares them and the latest initView
     * wins.
     */
    private static int cardWidth;

    private static int cardHeight;

    private static int pagerHeight;

    private PagerAnimator animator;

    public MovieViewPager(Context context) {
        super(context);
        initView(context);
    }

    public MovieViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    @SuppressLint("NewApi")
    private void initView(Context context) {
        Log.debug("MovieViewPager", "==================== initView");
        float screenWidth = AppUtils.getScreenWidth(context);
        // E.g. a 720 px screen gives about 0.667, so a 560 x 746 card, an 826 px pager and 60 px
        // side padding.
        float widthFactor = screenWidth / 1080;
        cardWidth = (int) (840 * widthFactor);
        cardHeight = (int) (1120 * widthFactor);
        pagerHeight = (int) (1240 * widthFactor);

        float horizontalGap = widthFactor * 90;
        setPadding((int) horizontalGap, 0, (int) horizontalGap, 0);

        a(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        a();

        h = 0.1f;
        
        // Animator
        animator = new MoviePagerAnimator(this, screenWidth / 2, screenWidth - horizontalGap * 2,
                120.0f * widthFactor);

        a(new PageScrollCallback(this));
        Log.debug("MovieViewPager", "==================== initView done");
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Runs after each layout pass; the animator exists by then because the constructors build
        // it.
        animator.update();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // The height spec is ignored; the pager is always exactly pagerHeight tall.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(pagerHeight, MeasureSpec.EXACTLY));
    }

    public static PagerAnimator getAnimator(MovieViewPager pager) {
        return pager.animator;
    }

    /**
     * Both children are cardWidth x cardHeight and centered horizontally; the mask is added
     * second, so it draws over the image. The tag [image, mask] is what applyOffsets reads, so it
     * only accepts views made here.
     */
    public static View createPageView(Context context) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        FrameLayout.LayoutParams imageViewLayout = new FrameLayout.LayoutParams(cardWidth,
                cardHeight);
        imageViewLayout.gravity = Gravity.CENTER_HORIZONTAL;
        imageView.setLayoutParams(imageViewLayout);

        View maskView = new View(context);
        maskView.setBackgroundResource(R.drawable.movie_cover);
        FrameLayout.LayoutParams maskViewLayout = new FrameLayout.LayoutParams(cardWidth,
                cardHeight);
        maskViewLayout.gravity = Gravity.CENTER_HORIZONTAL;
        maskView.setLayoutParams(maskViewLayout);

        FrameLayout pageView = new FrameLayout(context);
        pageView.setTag(new View[] {
                imageView, maskView
        });

        pageView.addView(imageView);
        pageView.addView(maskView);

        return pageView;
    }

    /**
     * The mask's alpha follows positionOffset, and both layers shift by the same pixel offset.
     */
    public static void applyOffsets(View view, float positionOffset, float positionOffsetPixels) {
        View imageView = ((View[]) view.getTag())[0];
        View maskView = ((View[]) view.getTag())[1];
        ViewAlphaUtil.setAlpha(maskView, positionOffset);

        ViewAlphaUtil.setTranslationX(imageView, positionOffsetPixels);
        ViewAlphaUtil.setTranslationX(maskView, positionOffsetPixels);
    }
}
