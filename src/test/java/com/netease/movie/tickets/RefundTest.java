package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.LDMRefundActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The refund screen as the order detail opens it: the unused codes of a group-buy order are
 * listed, the checked ones are summed at the unit price, and the refund is asked of the server,
 * which refuses it (orders here are never paid).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RefundTest {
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

    private static LDMRefundActivity open() {
        Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), LDMRefundActivity.class);
        intent.putStringArrayListExtra("code_list", new ArrayList<String>(Arrays.asList("A100", "B200", "C300")));
        intent.putExtra("groupPwdUnitPrice", 25f);
        intent.putExtra("order_id", "no-such-order");
        return Robolectric.buildActivity(LDMRefundActivity.class, intent).setup().visible().get();
    }

    private static void clickRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
    }

    @Test
    public void checkedCodesAreSummedAndTheRefusalIsShown() throws Exception {
        final LDMRefundActivity screen = open();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        TextView sum = (TextView) screen.findViewById(R.id.refund_sum);
        View button = screen.findViewById(R.id.refund_btn);
        assertEquals("0.0元", sum.getText().toString());
        assertFalse(button.isEnabled());

        clickRow(list, 0);
        clickRow(list, 2);
        assertEquals("50.0元", sum.getText().toString());
        assertTrue(button.isEnabled());

        button.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.custom_alert_dialog_positive).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return ShadowToast.getTextOfLatestToast() != null;
            }
        });
        assertTrue(env.called("partial_refund"));
        assertTrue(ShadowToast.getTextOfLatestToast(),
                ShadowToast.getTextOfLatestToast().startsWith(screen.getString(R.string.error_fail_to_partial_refund_fail)));
        // Refused, so all three codes stay listed.
        assertEquals(3, list.getAdapter().getCount() - list.getFooterViewsCount());
    }

    @Test
    public void aPriceWithCentsIsSummedExactly() {
        Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), LDMRefundActivity.class);
        intent.putStringArrayListExtra("code_list", new ArrayList<String>(Arrays.asList("A100", "B200", "C300")));
        intent.putExtra("groupPwdUnitPrice", 19.9f);
        intent.putExtra("order_id", "no-such-order");
        LDMRefundActivity screen = Robolectric.buildActivity(LDMRefundActivity.class, intent).setup().visible().get();
        ListView list = (ListView) screen.findViewById(R.id.listview);
        clickRow(list, 0);
        clickRow(list, 1);
        clickRow(list, 2);
        assertEquals("59.7元", ((TextView) screen.findViewById(R.id.refund_sum)).getText().toString());
    }

    @Test
    public void withoutCodesTheScreenCloses() {
        LDMRefundActivity screen = Robolectric.buildActivity(LDMRefundActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
