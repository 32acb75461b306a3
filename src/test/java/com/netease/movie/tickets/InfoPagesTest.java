package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyCouponCouponInfoActivity;
import com.netease.movie.activities.MyScoreScoreInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The coupon and points help pages: titled, and the title bar's left button closes them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class InfoPagesTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void couponInfoOpensAndCloses() {
        MyCouponCouponInfoActivity screen = Robolectric.buildActivity(MyCouponCouponInfoActivity.class).setup().get();
        assertEquals("优惠券说明", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.btn_left_layout).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void scoreInfoOpensAndCloses() {
        MyScoreScoreInfoActivity screen = Robolectric.buildActivity(MyScoreScoreInfoActivity.class).setup().get();
        assertEquals("积分说明", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        screen.findViewById(R.id.btn_left_layout).performClick();
        assertTrue(screen.isFinishing());
    }
}
