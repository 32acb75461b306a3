package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyCouponInfoActivity;
import com.netease.movie.activities.MyCouponsFragmentActivity;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.GetMyCouponRequest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Constructor;

import unnamed.CouponFragment;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * My coupons as the mine tab opens it (pages of coupon fragments): the first page lists the
 * signed-in user's unused coupons from the server; the title bar's info button opens the coupon
 * info page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCouponsPagerTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
        MyOrdersTest.signIn("moviefan@mailhost.example", "movie123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void unusedCouponsAreListedAndTheInfoButtonOpensTheirInfo() throws Exception {
        final MyCouponsFragmentActivity screen = Robolectric.buildActivity(MyCouponsFragmentActivity.class).setup().visible().get();
        final Fragment first = (Fragment) MyCouponsFragmentActivity.getFragments(screen).get(0);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                if (first.getView() == null) {
                    return false;
                }
                ListView list = (ListView) first.getView().findViewById(R.id.coupon_list);
                return list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        ListView list = (ListView) first.getView().findViewById(R.id.coupon_list);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("CODE1001", ((CouponItem) list.getAdapter().getItem(0)).getCode());

        screen.getRightButton().performClick();
        Intent info = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCouponInfoActivity.class.getName(), info.getComponent().getClassName());
        MyCouponInfoActivity page = Robolectric.buildActivity(MyCouponInfoActivity.class, info).setup().get();
        assertEquals("优惠券说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webViewCouponInfo)).getLastLoadedUrl() != null);
    }

    /** CODE1001 starts "26.12.01" and runs to "2027-03-31", a date not in the dotted form. */
    @Test
    public void usingACouponOpensItsPageEvenWhenADateCannotBeRead() throws Exception {
        final MyCouponsFragmentActivity screen = Robolectric.buildActivity(MyCouponsFragmentActivity.class).setup().visible().get();
        final Fragment first = (Fragment) MyCouponsFragmentActivity.getFragments(screen).get(0);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                ListView list = first.getView() == null ? null : (ListView) first.getView().findViewById(R.id.coupon_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        ListView list = (ListView) first.getView().findViewById(R.id.coupon_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_use).performClick();
        assertCouponPage(screen);
        // the screen's own use, as a coupon selection listener
        screen.onCouponSelected((CouponItem) list.getAdapter().getItem(0));
        assertCouponPage(screen);
    }

    private static void assertCouponPage(final MyCouponsFragmentActivity screen) throws Exception {
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return shadowOf(screen).peekNextStartedActivity() != null;
            }
        });
        Intent page = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals("20261201", page.getStringExtra("startTime"));
    }

    @Test
    public void aListOverTheMonthlyLimitShowsTheServersLimit() throws Exception {
        final MyCouponsFragmentActivity screen = Robolectric.buildActivity(MyCouponsFragmentActivity.class).setup().visible().get();
        final Fragment first = (Fragment) MyCouponsFragmentActivity.getFragments(screen).get(0);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return first.getView() != null;
            }
        });
        GetMyCouponRequest.MyCouponResponse reply = new GetMyCouponRequest.MyCouponResponse();
        reply.setRetcode(NetworkResponse.RET_CODE_SUCCESS);
        reply.setIsUseLimite("true");
        reply.setMaxLimiteNum(1);
        reply.setCodeList(new CouponItem[] { new CouponItem(), new CouponItem() });
        // The fragment's list callback, as its coupon request answers it.
        Constructor<?> callback = Class.forName("unnamed.CouponListCallback").getDeclaredConstructor(CouponFragment.class);
        callback.setAccessible(true);
        ((RequestCallback) callback.newInstance(first)).onRequestComplete(reply);

        assertEquals("每个手机号码每个月只能用 1张优惠券哦！", ((TextView) screen.findViewById(R.id.count_limit_info)).getText().toString());
    }
}
