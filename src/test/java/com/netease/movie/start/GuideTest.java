package com.netease.movie.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import com.netease.movie.R;
import com.netease.movie.activities.NewUserTutorialsActivity;
import com.netease.movie.activities.UserGuideActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    @Test
    public void guideClosesFromItsIndicatorOnlyOnTheLastPage() {
        UserGuideActivity guide = Robolectric.buildActivity(UserGuideActivity.class).setup().get();
        ViewPager pager = (ViewPager) guide.findViewById(R.id.view_pager);
        ImageView indicator = (ImageView) guide.findViewById(R.id.focus_point);
        assertEquals(3, pager.getAdapter().getCount());

        indicator.performClick();
        assertFalse(guide.isFinishing());

        pager.setCurrentItem(2, false);
        shadowOf(Looper.getMainLooper()).idle();
        indicator.performClick();
        assertTrue(guide.isFinishing());
    }

    @Test
    public void tutorialIndicatorFollowsPagesAndLastPageCloses() {
        NewUserTutorialsActivity tutorial = Robolectric.buildActivity(NewUserTutorialsActivity.class).setup().get();
        ViewPager pager = (ViewPager) tutorial.findViewById(R.id.guide_container);
        ImageView indicator = (ImageView) tutorial.findViewById(R.id.guide_indicator);
        assertEquals(5, pager.getAdapter().getCount());

        pager.setCurrentItem(3, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.guide_dot_04, shadowOf(indicator.getDrawable()).getCreatedFromResId());

        pager.setCurrentItem(4, false);
        shadowOf(Looper.getMainLooper()).idle();
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        assertTrue(tutorial.isFinishing());
    }
}
