package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import unnamed.MyOrderFragment;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.UserStore;
import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.UserInfo;
import com.netease.movie.document.Order;
import com.netease.movie.requests.CancelOrderRequest;
import com.netease.movie.requests.GetMyOrdersRequest;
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

import java.util.concurrent.TimeUnit;

/**
 * My orders and the order detail: an order made through the server is listed, its row's body,
 * tapped where it is drawn, opens the detail, and giving up the payment there cancels the order,
 * which gives its seats back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrdersTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
        signIn("moviefan@mailhost.example", "movie123");
    }

    /** Signs in through the login screen, as the app asks before its orders are shown. */
    static void signIn(String user, String password) throws InterruptedException {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent().putExtra("is_only_login", true)).setup().get();
        ((AutoCompleteTextView) login.findViewById(R.id.user_account)).setText(user);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                UserInfo user = AppContext.getInstance().getUserInfo();
                // signed in, and the user's info kept (the answer's thread saves it after it sets the name)
                return user.getLoginStatus() && user.getNickName() != null && user.getNickName().length() > 0
                        && UserStore.getInstance().getUserInfo() != null;
            }
        });
    }

    @After
    public void tearDown() {
        env.stop();
    }

    static Object run(unnamed.HttpRequestTask task) throws InterruptedException {
        final Object[] answer = new Object[1];
        task.StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                answer[0] = response;
            }
        });
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return answer[0] != null;
            }
        });
        return answer[0];
    }

    /** The row the list draws for position, once it has laid itself out. */
    static View drawnRow(ListView list, int position) {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString()) && v.getVisibility() == View.VISIBLE) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    @Test
    public void anOrderIsListedAndGivingUpItsPaymentFreesTheSeats() throws Exception {
        OrderConfirmRequest$OrderConfirmResponse order = (OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest("lock-t5", "t5", "2:3,2:4", null));
        assertTrue(order.isSuccess());
        final String orderId = order.getOrderPayVo().getOrderId();

        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class).setup().visible().get();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) orders.findViewById(R.id.order_list);
                return list != null && list.getAdapter() != null
                        && list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
            }
        });
        TicketsEnv.tap(drawnRow((ListView) orders.findViewById(R.id.order_list), 0).findViewById(R.id.layout_order));
        Intent open = shadowOf(orders).getNextStartedActivity();
        assertNotNull(open);
        assertEquals(orderId, open.getData().getQueryParameter("orderId"));

        // The link names the detail screen, as the system resolves it.
        open.setClass(orders, OrderDetailActivity.class);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().visible().get();
        final View root = detail.getWindow().getDecorView();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return find(root, "放弃支付") != null;
            }
        });
        find(root, "放弃支付").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return detail.isFinishing();
            }
        });
        assertTrue(env.called("order_close") || env.called("cancel_unpaid_order"));
        GetSeatRequest.GetSeatResponse seats = (GetSeatRequest.GetSeatResponse) run(new GetSeatRequest("t5", ""));
        assertFalse(seats.getSeatInfoVo().getSeatList()[1].columnList[2].isLocked());
        assertFalse(seats.getSeatInfoVo().getSeatList()[1].columnList[3].isLocked());
    }

    private static ListView shownList(MyOrderFragmentActivity orders) {
        MyOrderFragment shown = (MyOrderFragment) orders.fragments.get(MyOrderFragmentActivity.getCurrentTab(orders));
        return shown.getView() == null ? null : (ListView) shown.getView().findViewById(R.id.order_list);
    }

    private static int rowOf(ListView list, String orderId) {
        if (list == null || list.getAdapter() == null) {
            return -1;
        }
        for (int i = 0; i < list.getAdapter().getCount() - list.getFooterViewsCount(); i++) {
            if (orderId.equals(((Order) list.getAdapter().getItem(i)).getOrderId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aCancelledOrderCheckedInEditModeIsDeleted() throws Exception {
        OrderConfirmRequest$OrderConfirmResponse order = (OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest("lock-t5", "t5", "3:1", null));
        final String orderId = order.getOrderPayVo().getOrderId();
        assertTrue(((NetworkResponse) run(new CancelOrderRequest(orderId))).isSuccess());

        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class).setup().visible().get();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return rowOf(shownList(orders), orderId) >= 0;
            }
        });
        MyOrderFragmentActivity.getEditButton(orders).performClick();
        ListView list = shownList(orders);
        View row = list.getAdapter().getView(rowOf(list, orderId), null, list);
        row.performClick();
        View delete = orders.fragments.get(MyOrderFragmentActivity.getCurrentTab(orders)).getView().findViewById(R.id.multi_delete_btn);
        assertTrue(delete.isEnabled());
        delete.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return env.called("order_delete") && rowOf(shownList(orders), orderId) < 0;
            }
        });
        GetMyOrdersRequest.MyOrdersResponse mine = (GetMyOrdersRequest.MyOrdersResponse) run(new GetMyOrdersRequest());
        for (Order o : mine.getOrderList()) {
            assertFalse(orderId.equals(o.getOrderId()));
        }
    }

    /**
     * Opened as the pay page opens it: its three tabs are drawn and each, tapped where it is drawn,
     * lists its orders (退款中 none, with 去购票); once loaded no spinner shows, and in edit mode 删除
     * shows in the bottom bar.
     */
    @Test
    public void thePayPagesOrderListShowsThreeTabsAndNoSpinnerOnceLoaded() throws Exception {
        final String orderId = ((OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest("lock-t5", "t5", "2:3", null))).getOrderPayVo().getOrderId();
        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class,
                new Intent().putExtra("productType", 4001)).setup().visible().get();
        View tabs = orders.findViewById(R.id.btns_tab_host);
        final String[] titles = {"待支付", "退款中", "全部"};
        for (final int tab : new int[] {1, 2, 0}) {
            TicketsEnv.tap(find(tabs, titles[tab]));
            MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
                public boolean done() {
                    View page = orders.fragments.get(tab).getView();
                    return MyOrderFragmentActivity.getCurrentTab(orders) == tab && page != null
                            && (tab == 1 ? find(page, "暂无订单") != null && find(page, "去购票") != null
                                    : rowOf(shownList(orders), orderId) >= 0);
                }
            });
            assertFalse(orders.fragments.get(tab).getView().findViewById(R.id.progress_bar).isShown());
        }
        View delete = find(orders.fragments.get(0).getView(), "删除");
        assertFalse(delete.isShown());
        TicketsEnv.tap(MyOrderFragmentActivity.getEditButton(orders));
        assertTrue(delete.isShown() && delete.getWidth() > 0);
    }

    /**
     * Once the system has rebuilt the page and its order pages (as after a rotation), the unpaid
     * tab's back-to-top button still hides near the top and shows three screens down.
     */
    @Test
    public void aRebuiltPageStillShowsTheBackToTopButtonOnlyWhenScrolledDown() throws Exception {
        for (int seat = 0; seat < 14; seat++) {
            run(new OrderConfirmRequest("lock-t5", "t5", (4 + seat / 7) + ":" + (1 + seat % 7), null));
        }
        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class).setup().visible().recreate().get();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                ListView list = shownList(orders);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == 14;
            }
        });
        ListView list = shownList(orders);
        // Row by row, as a scroll passes them.
        for (int row = 0; row < 10; row++) {
            list.setSelectionFromTop(row, -50);
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            if (row == 0) {
                assertEquals(0f, MyOrderFragmentActivity.getReturnTopView(orders).getAlpha(), 0f);
            }
        }
        assertEquals(1f, MyOrderFragmentActivity.getReturnTopView(orders).getAlpha(), 0f);
    }
}
