package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.activities.GroupBuyScheduleFromMovieActivity;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.activities.MyOrdersActivity;
import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.activities.OrderDetailActivity;
import com.netease.movie.activities.OrderEditActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.view.GroupBuyCinemaScheduleView;
import com.netease.movie.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.WxPayRequest;


/**
 * The order edit page for a group-buy deal found from the cinemas tab (the cinema detail's group-buy
 * strip, the running deal drawn), opened from the deal's buy button: the count sets the
 * total and the order goes to the commit page; there, left unpaid by Alipay, it is paid again by
 * WeChat (each chosen by a tap on its row), which hands the same order to WeChat (the SDK
 * stand-in), whose answer is a cancelled payment, so nothing is paid. Under native graphics, as the
 * app draws on a device: half a second after the page opens its first-time tip decodes its icon.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OrderEditPayTest {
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


    /**
     * The running deal g1 (69 each) found as a user finds it: the cinemas tab, the first cinema, its
     * group-buy strip. The deal is drawn, its nearest cinema opens that cinema's schedule for the
     * deal (which lists the cinema's films), and it is bought: the order edit page it opens.
     */
    private OrderEditActivity openOrderEdit() throws InterruptedException {
        ActivityController<CinemaDetailV2Activity> detail = Robolectric.buildActivity(CinemaDetailV2Activity.class,
                TicketsEnv.firstCinemaFromTheTab()).setup();
        final CinemaDetailV2Activity cinema = detail.get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return ((TextView) cinema.findViewById(R.id.coupon_descripe)).getText().toString().startsWith("双人观影套餐");
            }
        });
        cinema.findViewById(R.id.layout_cgs).performClick();

        final GroupBuyDetailActivity deal = Robolectric.buildActivity(GroupBuyDetailActivity.class,
                TicketsEnv.nextStarted(cinema)).setup().get();
        // Closed before the clock moves on: its film strip snaps by posting itself with no delay
        // until its scroller's time is up, and Robolectric's clock stands still while tasks run.
        detail.pause().stop().destroy();
        final TextView price = (TextView) deal.findViewById(R.id.current_price);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return "69".equals(price.getText().toString());
            }
        });
        View window = deal.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        window.layout(0, 0, 480, 800);
        window.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));

        deal.findViewById(R.id.neareast_cinema).performClick();
        Intent schedule = TicketsEnv.nextStarted(deal);
        assertEquals(GroupBuyScheduleFromMovieActivity.class.getName(), schedule.getComponent().getClassName());
        assertTrue(schedule.getStringExtra("data").contains("\"id\":\"c1\""));
        GroupBuyScheduleFromMovieActivity shows = Robolectric.buildActivity(GroupBuyScheduleFromMovieActivity.class,
                schedule).setup().get();
        final ViewGroup root = (ViewGroup) shows.findViewById(R.id.schedule_root);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return root.getChildAt(root.getChildCount() - 1) instanceof GroupBuyCinemaScheduleView;
            }
        });
        ViewGroup firstFilm = (ViewGroup) ((ViewGroup) root.getChildAt(root.getChildCount() - 1)).getChildAt(0);
        assertEquals("星河彼岸   8.6分", ((TextView) firstFilm.getChildAt(0)).getText().toString());
        deal.findViewById(R.id.buy).performClick();
        Intent edit = TicketsEnv.nextStarted(deal);
        assertEquals(OrderEditActivity.class.getName(), edit.getComponent().getClassName());
        OrderEditActivity order = Robolectric.buildActivity(OrderEditActivity.class, edit).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(600, TimeUnit.MILLISECONDS);
        return order;
    }

    private static String total(OrderEditActivity order) {
        return ((TextView) order.findViewById(R.id.coupons_layout).findViewById(R.id.total)).getText().toString();
    }

    @Test
    public void theCountSetsTheTotalAndTheOrderGoesToCommit() throws Exception {
        OrderEditActivity order = openOrderEdit();
        assertEquals("2", ((EditText) order.findViewById(R.id.count)).getText().toString());
        assertEquals("总额: ¥ 138", total(order));
        order.findViewById(R.id.count_increase).performClick();
        assertEquals("总额: ¥ 207", total(order));
        // the deal sells at most 4 at once
        ((EditText) order.findViewById(R.id.count)).setText("9");
        assertEquals("总额: ¥ 276", total(order));

        ((EditText) order.findViewById(R.id.mobile_input_layout).findViewById(R.id.input)).setText("13800000001");
        order.findViewById(R.id.commit).performClick();
        Intent commit = TicketsEnv.nextStarted(order);
        assertEquals(OrderCommitActivity.class.getName(), commit.getComponent().getClassName());
        assertEquals("g1", commit.getStringExtra("grouponId"));
        assertTrue(commit.getStringExtra("data").contains("\"buyCount\":4"));
    }

    /** The deal bought and left unpaid by Alipay (chosen by a tap on its row): the pay page it stays on. */
    private OrderCommitActivity leftUnpaidByAlipay() throws InterruptedException {
        OrderEditActivity order = openOrderEdit();
        ((EditText) order.findViewById(R.id.mobile_input_layout).findViewById(R.id.input)).setText("13800000001");
        order.findViewById(R.id.commit).performClick();
        Intent commit = TicketsEnv.nextStarted(order);

        final OrderCommitActivity pay = Robolectric.buildActivity(OrderCommitActivity.class, commit).setup().visible().get();
        final ListView methods = (ListView) pay.findViewById(R.id.order_item_pay_method_listview);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return methods.getAdapter() != null && methods.getAdapter().getCount() > 0;
            }
        });
        TicketsEnv.tap(TicketsEnv.findText(methods, "支付宝"));
        assertEquals("0072app", pay.bankCode);
        pay.findViewById(R.id.order_commit).performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return "支付待确认，请到我的订单查看详情".equals(ShadowToast.getTextOfLatestToast())
                        && pay.findViewById(R.id.order_commit).isEnabled();
            }
        });
        return pay;
    }

    /** Left unpaid by Alipay, the deal is paid again by WeChat, each chosen by a tap on its row: one order. */
    @Test
    public void payingAgainByWeChatIsCancelledAndKeepsTheOneOrder() throws Exception {
        final OrderCommitActivity pay = leftUnpaidByAlipay();
        ListView methods = (ListView) pay.findViewById(R.id.order_item_pay_method_listview);
        TicketsEnv.tap(TicketsEnv.findText(methods, "微信支付"));
        assertEquals("WXapp", pay.bankCode);
        pay.findViewById(R.id.order_commit).performClick();
        Intent answer = TicketsEnv.nextStarted(pay);
        assertTrue(((WxPayRequest) WXAPIFactory.sent).prepayId.length() > 0);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertTrue(ShadowToast.showedToast("取消支付"));
        assertFalse(pay.isFinishing());

        final NetworkResponse[] mine = new NetworkResponse[1];
        new GetMyOrdersRequest().StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                mine[0] = response;
            }
        });
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return mine[0] != null;
            }
        });
        assertEquals(1, ((GetMyOrdersRequest.MyOrdersResponse) mine[0]).getOrderList().length);
    }

    /** The deal left unpaid, my orders (the account tab's row, tapped where drawn) shows its time left to pay and 立即支付. */
    @Test
    public void aDealLeftUnpaidOffersPayInMyOrders() throws Exception {
        leftUnpaidByAlipay();
        MyOrdersActivity orders = MyOrdersListTest.openFromTheAccountTab();
        final ListView list = (ListView) orders.findViewById(R.id.orders);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return list.getChildCount() > list.getFooterViewsCount();
            }
        });
        View row = list.getChildAt(0);
        assertTrue(((TextView) row.findViewById(R.id.remainTime2)).getText().toString().startsWith("剩余付款时间："));
        TextView action = (TextView) row.findViewById(R.id.action);
        assertEquals(View.VISIBLE, action.getVisibility());
        assertEquals("立即支付", action.getText().toString());
    }

    /**
     * The deal left unpaid, its row in the order list the pay page opens, tapped where drawn, opens its
     * detail, whose 放弃支付, confirmed, cancels the order.
     */
    @Test
    public void aDealLeftUnpaidIsCancelledFromItsDetail() throws Exception {
        leftUnpaidByAlipay();
        final MyOrderFragmentActivity orders = Robolectric.buildActivity(MyOrderFragmentActivity.class,
                new Intent().putExtra("productType", 4005)).setup().visible().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) orders.findViewById(R.id.order_list);
                return list != null && list.getChildCount() > list.getFooterViewsCount();
            }
        });
        TicketsEnv.tap(((ListView) orders.findViewById(R.id.order_list)).getChildAt(0).findViewById(R.id.layout_order));
        Intent open = TicketsEnv.nextStarted(orders).setClass(orders, OrderDetailActivity.class);
        final OrderDetailActivity detail = Robolectric.buildActivity(OrderDetailActivity.class, open).setup().visible().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                View giveUp = TicketsEnv.findText(detail.getWindow().getDecorView(), "放弃支付");
                return giveUp != null && giveUp.isShown();
            }
        });
        TicketsEnv.tap(TicketsEnv.findText(detail.getWindow().getDecorView(), "放弃支付"));
        TicketsEnv.tap(ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive));
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return !"支付待确认，请到我的订单查看详情".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertEquals("取消订单成功", ShadowToast.getTextOfLatestToast());
        assertTrue(detail.isFinishing());
    }
}
