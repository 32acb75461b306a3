package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.common.gcm.AlarmReceiver;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.movie.start.RealLocalActivityManager;
import com.netease.movie.start.RealTabActivity;
import com.netease.movie.start.RealTabHost;
import com.netease.movie.start.RealTabSpec;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.List;

/**
 * The notice poll, in the app as it starts: the main screen polls the server at once and sets the
 * repeating alarm; a notice newer than the last one seen becomes a notification, and when the
 * alarm goes off its receiver polls again from that notice on.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealTabHost.class, RealTabSpec.class, RealTabActivity.class, RealLocalActivityManager.class})
public class PollMessageTest {
    private TicketServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        app = RuntimeEnvironment.getApplication();
        AppContext.getInstance().getPreferences().saveHost(server.host());
        NTESMovieRequestData.setHost(AppContext.getInstance().getPreferences().getHost());
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
        server.stop();
    }

    private int polls() {
        int n = 0;
        for (String call : server.calls()) {
            if (call.endsWith("/poll_message.html")) {
                n++;
            }
        }
        return n;
    }

    private List<Notification> shown() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void mainScreenPollsAndTheAlarmPollsAgain() throws Exception {
        Preference.getInstance().save("selected_city", "北京市");
        Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return !shown().isEmpty() && "5".equals(Preference.getInstance().getString("pollMsgId"));
            }
        });
        assertEquals(1, shown().size());
        assertEquals("星河彼岸今日上映", shown().get(0).tickerText.toString());
        assertEquals("http://" + server.host() + "/notice/5",
                shadowOf(shown().get(0).contentIntent).getSavedIntent().getStringExtra("url"));

        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertEquals(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarm.type);
        assertEquals(20 * 60 * 1000L, alarm.interval);
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        assertEquals(1, polls());
        alarm.operation.send();
        AccountEnv.waitFor(new AccountEnv.Check() {
            public boolean done() {
                return polls() == 2;
            }
        });
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Nothing newer than notice 5: no second notification.
        assertEquals(1, shown().size());
        assertTrue(server.calls().toString(), server.calls().contains("/poll/poll_message.html"));
    }
}
