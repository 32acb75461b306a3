package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyOrdersActivity;
import com.netease.movie.activities.SubTabWebViewActivity;
import com.netease.movie.activities.UserTabActivity;
import com.netease.movie.document.Order;
import com.netease.movie.requests.CancelOrderRequest;
import com.netease.movie.requests.GetSeatRequest;
import com.netease.movie.requests.OrderConfirmRequest;
import com.netease.movie.requests.OrderConfirmRequest$OrderConfirmResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.NetworkResponse;

/**
 * The orders screen that the user tab opens (the one without pages): an order made is listed, each
 * tab lists its own orders, and a row is folded, ticked and paid where it is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrdersListTest {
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
    public void anOrderMadeIsListed() throws Exception {
        OrderConfirmRequest$OrderConfirmResponse made = (OrderConfirmRequest$OrderConfirmResponse) MyOrdersTest.run(
                new OrderConfirmRequest("lock-t5", "t5", "2:3,2:4", null));
        assertTrue(made.isSuccess());
        String orderId = made.getOrderPayVo().getOrderId();

        final MyOrdersActivity screen = Robolectric.buildActivity(MyOrdersActivity.class).setup().visible().get();
        assertEquals("我的订单", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        final ListView list = (ListView) screen.findViewById(R.id.orders);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
            }
        });
        assertTrue(env.called("order_list"));
        assertEquals(orderId, ((Order) list.getAdapter().getItem(0)).getOrderId());
    }

    private static String made(String seat) throws InterruptedException {
        OrderConfirmRequest$OrderConfirmResponse made = (OrderConfirmRequest$OrderConfirmResponse) MyOrdersTest.run(
                new OrderConfirmRequest("lock-t5", "t5", seat, null));
        assertTrue(made.isSuccess());
        return made.getOrderPayVo().getOrderId();
    }

    /** As a user opens it: the account tab's orders row, tapped where it is drawn. */
    public static MyOrdersActivity openFromTheAccountTab() {
        UserTabActivity tab = Robolectric.buildActivity(UserTabActivity.class).setup().visible().get();
        TicketsEnv.tap(tab.findViewById(R.id.order_layout));
        Intent open = shadowOf(tab).getNextStartedActivity();
        assertEquals(MyOrdersActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(MyOrdersActivity.class, open).setup().visible().get();
    }

    private static MyTicketsEnv.Check lists(final ListView list, final String... orderIds) {
        return new MyTicketsEnv.Check() {
            public boolean done() {
                if (list.getAdapter() == null || list.getAdapter().getCount() - list.getFooterViewsCount() != orderIds.length) {
                    return false;
                }
                for (int i = 0; i < orderIds.length; i++) {
                    if (!orderIds[i].equals(((Order) list.getAdapter().getItem(i)).getOrderId())) {
                        return false;
                    }
                }
                return true;
            }
        };
    }

    /** 已支付 lists no unpaid or cancelled order; 待支付 lists the unpaid one, which offers 立即支付. */
    @Test
    public void eachTabListsItsOwnOrdersAndAnUnpaidOneOffersPay() throws Exception {
        String unpaid = made("2:3");
        String cancelled = made("2:5");
        assertTrue(((NetworkResponse) MyOrdersTest.run(new CancelOrderRequest(cancelled))).isSuccess());

        MyOrdersActivity screen = openFromTheAccountTab();
        ListView list = (ListView) screen.findViewById(R.id.orders);
        View tabs = screen.findViewById(R.id.my_order_tabs);
        MyTicketsEnv.waitFor(lists(list, cancelled, unpaid));
        TicketsEnv.tap(MyOrdersTest.find(tabs, "已支付"));
        MyTicketsEnv.waitFor(lists(list));
        TicketsEnv.tap(MyOrdersTest.find(tabs, "待支付"));
        MyTicketsEnv.waitFor(lists(list, unpaid));
        TextView action = (TextView) MyOrdersTest.drawnRow(list, 0).findViewById(R.id.action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("立即支付", action.getText().toString());
    }

    /** A row's tap folds it, in 编辑 ticks it and enables 删除; an unpaid row's 立即支付 opens its pay page. */
    @Test
    public void aRowFoldsTicksInEditModeAndPays() throws Exception {
        String orderId = made("2:3");
        MyOrdersActivity screen = openFromTheAccountTab();
        ListView list = (ListView) screen.findViewById(R.id.orders);
        MyTicketsEnv.waitFor(lists(list, orderId));
        Order order = (Order) list.getAdapter().getItem(0);
        boolean folded = order.isFoldered;
        TicketsEnv.tap(MyOrdersTest.drawnRow(list, 0).findViewById(R.id.order_status));
        assertEquals(!folded, order.isFoldered);

        View window = screen.getWindow().getDecorView();
        TicketsEnv.tap(MyOrdersTest.find(window, "编辑"));
        assertFalse(screen.findViewById(R.id.btn_delete).isEnabled());
        TicketsEnv.tap(MyOrdersTest.drawnRow(list, 0).findViewById(R.id.order_status));
        assertTrue(order.isCheck());
        assertTrue(screen.findViewById(R.id.btn_delete).isEnabled());
        TicketsEnv.tap(MyOrdersTest.find(window, "完成"));

        TicketsEnv.tap(MyOrdersTest.find(MyOrdersTest.drawnRow(list, 0), "立即支付"));
        Intent pay = null;
        for (long end = System.currentTimeMillis() + 15000; pay == null && System.currentTimeMillis() < end; Thread.sleep(10)) {
            shadowOf(Looper.getMainLooper()).idle();
            pay = shadowOf(screen).getNextStartedActivity();
        }
        assertEquals(SubTabWebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertTrue(pay.getBooleanExtra("isPayPage", false));
        assertTrue(pay.getAction(), pay.getAction().endsWith("/pay/" + orderId));
    }

    /** An unpaid order ticked in 编辑 and deleted (删除, then 是, tapped where drawn) stays gone once the list reloads, its seat free again. */
    @Test
    public void anUnpaidOrderDeletedInEditModeStaysGone() throws Exception {
        String orderId = made("2:3");
        MyOrdersActivity screen = openFromTheAccountTab();
        ListView list = (ListView) screen.findViewById(R.id.orders);
        MyTicketsEnv.waitFor(lists(list, orderId));
        TicketsEnv.tap(MyOrdersTest.find(screen.getWindow().getDecorView(), "编辑"));
        TicketsEnv.tap(MyOrdersTest.drawnRow(list, 0).findViewById(R.id.order_status));
        TicketsEnv.tap(screen.findViewById(R.id.btn_delete));
        TicketsEnv.tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive));
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return "删除成功".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        MyTicketsEnv.waitFor(lists(list));
        GetSeatRequest.GetSeatResponse seats = (GetSeatRequest.GetSeatResponse) MyOrdersTest.run(new GetSeatRequest("t5", ""));
        assertFalse(seats.getSeatInfoVo().getSeatList()[1].columnList[2].isLocked());
    }
}
