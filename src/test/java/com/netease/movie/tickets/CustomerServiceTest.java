package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.ServiceActivity;
import com.netease.movie.document.FeedbackMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * Customer service: a message typed and sent is marked sent, and the service's answer to it
 * arrives with the screen's next poll; with nothing still being sent, the screen is left at once.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomerServiceTest {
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

    private static FeedbackMessage answer(ServiceActivity screen, String text) {
        for (FeedbackMessage m : ServiceActivity.getMessages(screen)) {
            if (!m.getIsUser() && m.getMessage() != null && m.getMessage().contains(text)) {
                return m;
            }
        }
        return null;
    }

    @Test
    public void aMessageSentGetsTheServiceAnswer() throws Exception {
        final ServiceActivity screen = Robolectric.buildActivity(ServiceActivity.class).setup().visible().get();
        ((EditText) screen.findViewById(R.id.edit_content)).setText("取票机没有出票");
        screen.findViewById(R.id.btn_send).performClick();
        assertEquals("", ((EditText) screen.findViewById(R.id.edit_content)).getText().toString());

        long end = System.currentTimeMillis() + 15000;
        while (answer(screen, "取票机没有出票") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(10);
        }
        assertTrue(env.called("sendFeedback.do"));
        FeedbackMessage reply = answer(screen, "取票机没有出票");
        assertTrue("no answer", reply != null);
        assertEquals("已收到您的反馈：取票机没有出票", reply.getMessage());
        for (FeedbackMessage m : ServiceActivity.getMessages(screen)) {
            if (m.getIsUser()) {
                assertEquals(2, m.getSendStatus());
            }
        }
        assertFalse(screen.isFinishing());
        // nothing is still being sent, so leaving asks nothing
        screen.getLeftLayout().performClick();
        assertTrue(screen.isFinishing());
    }
}
