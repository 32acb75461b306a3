package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.FeedbackActivity;
import com.netease.movie.context.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The feedback screen: the signed-in account is filled in, a comment goes to the feedback server
 * and the screen closes; leaving with a typed comment asks first.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void commentIsSentAndTheScreenCloses() throws Exception {
        AppContext.getInstance().getUserInfo().setAcountId("10001");
        final FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        assertEquals("10001", ((EditText) screen.findViewById(R.id.account_edit)).getText().toString());

        ((EditText) screen.findViewById(R.id.comment_edit)).setText("选座页面希望能放大");
        ((EditText) screen.findViewById(R.id.contact_edit)).setText("13800000001");
        screen.findViewById(R.id.button_submit).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertTrue(env.server.calls().contains("/feedback/insert_feedback.html"));
        assertEquals("提交成功，谢谢您的反馈", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void emptyCommentIsNotSent() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        screen.findViewById(R.id.button_submit).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(screen.isFinishing());
        assertFalse(env.server.calls().contains("/feedback/insert_feedback.html"));
    }

    @Test
    public void leavingWithATypedCommentAsksFirst() {
        FeedbackActivity screen = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.comment_edit)).setText("还没写完");
        screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertFalse(screen.isFinishing());

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }
}
