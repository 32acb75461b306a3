package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.db.FeedbackMessageStore;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.view.RefreshableView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;

/**
 * The customer service conversation is kept in the app's SQLite store: a message sent and marked
 * sent, and the service's answer to it, are both shown again, from the store, as soon as the
 * screen is opened anew.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FeedbackStoreTest {
    private AccountEnv env;

    @Before
    public void setUp() throws Exception {
        env = new AccountEnv();
        LogoutTest.signIn("moviefan@mailhost.example", "movie123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static FeedbackMessage shown(ServiceActivity screen, boolean user, String text) {
        for (FeedbackMessage m : ServiceActivity.getMessages(screen)) {
            if (m.getIsUser() == user && text.equals(m.getMessage())) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void sentMessageIsShownAgainFromTheStore() throws Exception {
        ActivityController<ServiceActivity> first = Robolectric.buildActivity(ServiceActivity.class).setup();
        final ServiceActivity screen = first.get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("能开发票吗");
        screen.findViewById(R.id.btn_send).performClick();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return shown(screen, true, "能开发票吗") != null && shown(screen, true, "能开发票吗").getSendStatus() == 2;
            }
        });
        // The screen polls the service 10 s after it opened.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return shown(screen, false, "已收到您的反馈：能开发票吗") != null;
            }
        });
        first.pause().stop().destroy();

        // Read as the screen is made, before it hears anything from the server.
        ServiceActivity again = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        FeedbackMessage kept = shown(again, true, "能开发票吗");
        assertTrue("not kept", kept != null);
        assertEquals(2, kept.getSendStatus());
        assertTrue("answer not kept", shown(again, false, "已收到您的反馈：能开发票吗") != null);
    }

    @Test
    public void olderPageOfMessagesSentInOneSecondRepeatsNone() throws Exception {
        ArrayList<FeedbackMessage> stored = new ArrayList<FeedbackMessage>();
        for (int i = 1; i <= 25; i++) {
            FeedbackMessage m = new FeedbackMessage();
            m.setMsgId("" + (1000 + i));
            m.setMessage("回复" + i);
            m.setCreateTime("2026-12-01 10:00:00");
            m.setSendStatus(2);
            stored.add(m);
        }
        FeedbackMessageStore.getInstance().clear();
        FeedbackMessageStore.getInstance().insertOrUpdate(stored);

        ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class).setup().get();
        // A pull on the list calls onRefresh, which loads the page before the oldest message shown.
        screen.onRefresh((RefreshableView) screen.findViewById(R.id.refreshview));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        HashSet<String> ids = new HashSet<String>();
        for (FeedbackMessage m : ServiceActivity.getMessages(screen)) {
            if (m.getMsgId() != null) {
                assertTrue("shown twice: " + m.getMsgId(), ids.add(m.getMsgId()));
            }
        }
        assertEquals(25, ids.size());
    }
}
