package com.netease.movie.tickets2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyOrdersActivity;
import com.netease.movie.document.Order;
import com.netease.movie.requests.OrderConfirmRequest;
import com.netease.movie.requests.OrderConfirmRequest$OrderConfirmResponse;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The orders screen that the user tab opens (the one without pages): an order made is listed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyOrdersListTest {
    private Tickets2Env env;

    @Before
    public void setUp() throws Exception {
        env = new Tickets2Env();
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
        Tickets2Env.waitFor(new Tickets2Env.Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() > 0;
            }
        });
        assertTrue(env.called("order_list"));
        assertEquals(orderId, ((Order) list.getAdapter().getItem(0)).getOrderId());
    }
}
