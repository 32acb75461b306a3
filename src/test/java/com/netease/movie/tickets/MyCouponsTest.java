package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyCouponCouponInfoActivity;
import com.netease.movie.activities.MyCouponsActivity;
import com.netease.movie.document.CouponItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * My coupons: the signed-in user's coupons are listed; a gift code is exchanged once and joins
 * the list, a second exchange of it is refused.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyCouponsTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
        env.signIn("moviefan@mailhost.example", "movie123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static boolean listed(ListView list, String code) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (code.equals(((CouponItem) list.getAdapter().getItem(i)).getCode())) {
                return true;
            }
        }
        return false;
    }

    private static void exchange(final MyCouponsActivity screen, String code) throws Exception {
        ShadowToast.reset();
        screen.findViewById(R.id.coupon_exchange_layout).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.exchange_hint)).setText(code);
        dialog.findViewById(R.id.exchange_button).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void couponsAreListedAndAGiftCodeIsExchangedOnce() throws Exception {
        final MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.coupon_list_view);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return screen.dataState != 1003;
            }
        });
        assertEquals(1000, screen.dataState);
        assertTrue(listed(list, "CODE1001"));

        exchange(screen, "GIFT2026");
        assertEquals("兑换成功", ShadowToast.getTextOfLatestToast());
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return listed(list, "GIFT2026");
            }
        });

        exchange(screen, "GIFT2026");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("兑换码已使用"));
    }

    @Test
    public void anEmptyCodeIsNotSent() throws Exception {
        MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class).setup().get();
        exchange(screen, "");
        assertEquals("请输入优惠码兑换", ShadowToast.getTextOfLatestToast());
        assertTrue(!env.called("coupon_assign") && !env.called("check_coupon_code"));
    }

    /** The title bar's info icon is shown and opens the coupons' explanation. */
    @Test
    public void infoIconOpensTheCouponsExplanation() throws Exception {
        MyCouponsActivity screen = Robolectric.buildActivity(MyCouponsActivity.class).setup().visible().get();
        View info = screen.findViewById(R.id.btn_right);
        assertTrue(info.isShown() && info.getWidth() > 0);
        info.performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(MyCouponCouponInfoActivity.class.getName(), next.getComponent().getClassName());
        MyCouponCouponInfoActivity help = Robolectric.buildActivity(MyCouponCouponInfoActivity.class, next).setup().visible().get();
        TextView text = (TextView) ((ViewGroup) help.findViewById(R.id.my_coupon_info_main_view)).getChildAt(0);
        assertTrue(text.isShown() && text.getHeight() > 0);
        assertTrue(text.getText().toString().contains("有效期至"));
    }
}
