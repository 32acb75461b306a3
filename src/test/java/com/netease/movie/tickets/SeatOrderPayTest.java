package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.SeatOrderEditActivity;
import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Order;
import com.netease.movie.document.OrderPayVo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;


/**
 * Buying seats: signed in, two seats picked on today's showing (the seat screen under native
 * graphics, its seat art decoded as on a device) go to the order page, the order is confirmed and
 * paid through Alipay, whose stand-in answers unpaid, and my orders lists it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SeatOrderPayTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
        env.signIn();
    }

    @After
    public void tearDown() {
        env.stop();
    }


    /** Picks row 3, seats 3 and 4 of today's showing t2 and commits: the order page it opens. */
    private Intent pickSeat() throws InterruptedException {
        Intent intent = new Intent(env.app, SelectSeatActivity.class)
                .putExtra("MovieSchedule", "{\"id\":\"t2\",\"showTime\":\"20:10\",\"price\":\"35\"}")
                .putExtra("Cinema", "{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\"}");
        final SelectSeatActivity seats = Robolectric.buildActivity(SelectSeatActivity.class, intent).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("orfer_seat") && SelectSeatActivity.getSeatView(seats).getVisibility() == android.view.View.VISIBLE;
            }
        });
        // What the seat panel reports for taps on row 3, seats 3 and 4.
        seats.onSeatSelected(2, 2, true);
        seats.onSeatSelected(2, 3, true);
        seats.findViewById(R.id.commit).performClick();
        Intent edit = TicketsEnv.nextStarted(seats);
        assertEquals(SeatOrderEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    @Test
    public void seatMapLeftWhileLoadingLoadsOnReturn() throws Exception {
        Intent intent = new Intent(env.app, SelectSeatActivity.class)
                .putExtra("MovieSchedule", "{\"id\":\"t2\",\"showTime\":\"20:10\",\"price\":\"35\"}")
                .putExtra("Cinema", "{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\"}");
        org.robolectric.android.controller.ActivityController<SelectSeatActivity> screen;
        // The server holds its answer while the user leaves the screen, so the load is still running.
        synchronized (env.server) {
            screen = Robolectric.buildActivity(SelectSeatActivity.class, intent).setup();
            screen.pause().stop();
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        screen.restart().resume();
        final SelectSeatActivity seats = screen.get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return SelectSeatActivity.getSeatInfos(seats) != null;
            }
        });
    }

    @Test
    public void orderWithoutAValidPhoneIsNotSent() throws Exception {
        SeatOrderEditActivity order = Robolectric.buildActivity(SeatOrderEditActivity.class, pickSeat()).setup().get();
        ((EditText) order.findViewById(R.id.edit)).setText("1380000");
        order.findViewById(R.id.commit).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("请输入有效的手机号码", ShadowToast.getTextOfLatestToast());
        assertFalse(env.called("order_local_confirm"));
        assertNull(shadowOf(order).getNextStartedActivity());
    }

    @Test
    public void seatsPickedAreOrderedAndLeftUnpaid() throws Exception {
        Intent edit = pickSeat();

        final SeatOrderEditActivity order = Robolectric.buildActivity(SeatOrderEditActivity.class, edit).setup().get();
        ((EditText) order.findViewById(R.id.edit)).setText("13800000001");
        order.findViewById(R.id.commit).performClick();
        Intent commit = TicketsEnv.nextStarted(order);
        assertEquals(OrderCommitActivity.class.getName(), commit.getComponent().getClassName());
        assertTrue(env.called("order_local_confirm"));
        assertTrue(commit.getStringExtra("data").contains("\"orderSeatInfo\":\"3:3,3:4\""));
        final String orderId = new JSONObject(commit.getStringExtra("data")).getString("orderId");

        final OrderCommitActivity pay = Robolectric.buildActivity(OrderCommitActivity.class, commit).setup().get();
        // 15 minutes to pay, counting down; the total of two tickets at 35, no service fee
        final TextView clock = (TextView) pay.findViewById(R.id.order_item_choose_pay_method_hint).findViewById(R.id.time);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return clock.getText().length() > 0;
            }
        });
        assertTrue(clock.getText().toString(), clock.getText().toString().startsWith("14:5"));
        final TextView total = (TextView) pay.findViewById(R.id.order_item_total_money).findViewById(R.id.value);
        assertEquals("¥ 70.0 (2张)", total.getText().toString());
        final ListView methods = (ListView) pay.findViewById(R.id.order_item_pay_method_listview);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return methods.getAdapter() != null && methods.getAdapter().getCount() > 0;
            }
        });
        View alipay = TicketsEnv.findText(methods, "支付宝");
        methods.performItemClick(alipay, methods.getPositionForView(alipay), 0);
        assertEquals("0072app", pay.bankCode);
        final OrderPayVo made = OrderCommitActivity.getOrderPayVo(pay);
        pay.findViewById(R.id.order_commit).performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("validate_pay_sign") && OrderCommitActivity.getOrderPayVo(pay) != made;
            }
        });
        // the order as the server now gives it to pay again
        assertEquals("老城旧事 (2D 国语)", ((TextView) pay.findViewById(R.id.movie_name)).getText().toString());
        assertEquals("¥ 70.0 (2张)", total.getText().toString());
        // Unpaid: no success page, the screen stays to pay again.
        assertEquals("支付待确认，请到我的订单查看详情", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(pay).getNextStartedActivity());
        assertFalse(pay.isFinishing());

        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class).setup().visible().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) orders.findViewById(R.id.order_list);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > list.getFooterViewsCount()
                        && orderId.equals(((Order) list.getAdapter().getItem(0)).getOrderId());
            }
        });
    }

    /** The pay page's terms row: ticked at first, unticked it holds 确认支付 back; its link opens the pay tips. */
    @Test
    public void termsStartTickedHoldPayWhenUntickedAndTheirLinkOpensTheTips() throws Exception {
        SeatOrderEditActivity order = Robolectric.buildActivity(SeatOrderEditActivity.class, pickSeat()).setup().get();
        ((EditText) order.findViewById(R.id.edit)).setText("13800000001");
        order.findViewById(R.id.commit).performClick();
        final OrderCommitActivity pay = Robolectric.buildActivity(OrderCommitActivity.class,
                TicketsEnv.nextStarted(order)).setup().visible().get();
        final ListView methods = (ListView) pay.findViewById(R.id.order_item_pay_method_listview);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return methods.getAdapter() != null && methods.getAdapter().getCount() > 0;
            }
        });
        View terms = pay.findViewById(R.id.order_item_disclaimer);
        CheckBox box = (CheckBox) terms.findViewById(R.id.checkbox);
        View commit = pay.findViewById(R.id.order_commit);
        assertEquals("我已阅读并同意", box.getText().toString());
        assertTrue(box.isChecked() && commit.isEnabled());
        TicketsEnv.tap(box);
        assertFalse(box.isChecked() || commit.isEnabled());
        TicketsEnv.tap(TicketsEnv.findText(terms, "《购票须知》"));
        Intent tips = TicketsEnv.nextStarted(pay);
        assertEquals(WebViewActivity.class.getName(), tips.getComponent().getClassName());
        assertTrue(tips.getAction().endsWith("/pay_tips.html"));
    }
}
