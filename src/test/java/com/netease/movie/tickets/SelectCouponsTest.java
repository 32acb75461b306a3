package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.KeyEvent;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.SelectCouponsActivity;
import com.netease.movie.document.CouponItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/**
 * Choosing a coupon for an order: the signed-in user's usable coupons are listed, a gift code is
 * exchanged once (a second time is refused), and leaving hands the coupons back to the order.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SelectCouponsTest {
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

    private static boolean hasCode(SelectCouponsActivity screen, String code) {
        for (CouponItem item : SelectCouponsActivity.getUsableCoupons(screen)) {
            if (code.equals(item.getCode())) {
                return true;
            }
        }
        return false;
    }

    private static void exchange(final SelectCouponsActivity screen, String code) throws Exception {
        ShadowToast.reset();
        ((EditText) screen.findViewById(R.id.coupon_code_edittext)).setText(code);
        screen.findViewById(R.id.btn_exchange).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
    }

    @Test
    public void couponsAreListedAndACodeIsExchangedOnce() throws Exception {
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), SelectCouponsActivity.class);
        intent.putExtra("type", 4001);
        intent.putExtra("orderId", "");
        intent.putExtra("buyCount", 2);
        final SelectCouponsActivity screen = Robolectric.buildActivity(SelectCouponsActivity.class, intent).setup().get();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return SelectCouponsActivity.getAvailableCoupons(screen) != null;
            }
        });
        assertTrue(hasCode(screen, "CODE1001"));
        assertTrue(!hasCode(screen, "GIFT2026"));

        exchange(screen, "GIFT2026");
        assertEquals("兑换成功，赶快选座购票吧", ShadowToast.getTextOfLatestToast());
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return hasCode(screen, "GIFT2026");
            }
        });

        exchange(screen, "GIFT2026");
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("兑换码已使用"));

        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1002, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("AvailableCoupons").contains("GIFT2026"));
    }

    @Test
    public void emptyCodeIsNotSent() throws Exception {
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), SelectCouponsActivity.class);
        intent.putExtra("type", 4001);
        SelectCouponsActivity screen = Robolectric.buildActivity(SelectCouponsActivity.class, intent).setup().get();
        screen.findViewById(R.id.btn_exchange).performClick();
        assertEquals("请输入优惠码兑换", ShadowToast.getTextOfLatestToast());
        assertTrue(!env.called("coupon_assign") && !env.called("check_coupon_code"));
    }
}
