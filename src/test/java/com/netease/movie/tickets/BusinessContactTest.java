package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.BusinessContactActivity;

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
 * The business contact form: checked, sent to the server, the screen closes; leaving a refused
 * form asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BusinessContactTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static void fill(BusinessContactActivity screen, String content, String phone, String mail) {
        ((EditText) screen.findViewById(R.id.feed_back_content)).setText(content);
        ((EditText) screen.findViewById(R.id.feed_back_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_feed_back_mail)).setText(mail);
    }

    @Test
    public void proposalIsSentAndTheScreenCloses() throws Exception {
        final BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class).setup().get();
        fill(screen, "影院联合推广", "13800000003", "partner@mailhost.example");
        screen.findViewById(R.id.bt_feedback_send).performClick();
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertTrue(env.called("insert_business_feedback"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void badMailIsRefusedBeforeSending() {
        BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class).setup().get();
        fill(screen, "影院联合推广", "13800000003", "not-a-mail");
        screen.findViewById(R.id.bt_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("邮箱格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        assertFalse(env.called("insert_business_feedback"));
    }

    @Test
    public void mailWithoutADotAfterTheAtSignIsRefused() {
        BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class).setup().get();
        fill(screen, "影院联合推广", "13800000003", "partner.name@mailhost");
        screen.findViewById(R.id.bt_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("邮箱格式不正确，请重新填写", ShadowToast.getTextOfLatestToast());
        assertFalse(env.called("insert_business_feedback"));
    }

    @Test
    public void leavingAfterARefusedSendAsksFirst() {
        BusinessContactActivity screen = Robolectric.buildActivity(BusinessContactActivity.class).setup().get();
        fill(screen, "影院联合推广", "", "partner@mailhost.example");
        screen.findViewById(R.id.bt_feedback_send).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入手机号码，方便我们与您联系", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.btn_left_layout).performClick(); // the title bar's 返回
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertFalse(screen.isFinishing());
    }
}
