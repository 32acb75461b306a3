package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.netease.movie.GCMIntentService;
import com.netease.movie.activities.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * A push message the push service receives becomes a notification that opens the main screen
 * with the message; one without a title shows nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static Intent push(String title, String message) {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE");
        intent.putExtra("title", title);
        intent.putExtra("message", message);
        intent.putExtra("noticeId", "7");
        intent.putExtra("url", "http://127.0.0.1/notice/7");
        return intent;
    }

    private static List<Notification> shown() {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getAllNotifications();
    }

    @Test
    public void messageBecomesANotificationOpeningTheMainScreen() {
        Intent intent = push("新片上映", "星河彼岸今日上映");
        Robolectric.buildIntentService(GCMIntentService.class, intent).handleIntent();
        List<Notification> notifications = shown();
        assertEquals(1, notifications.size());
        Notification n = notifications.get(0);
        assertEquals("星河彼岸今日上映", n.tickerText.toString());
        Intent opens = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
        assertTrue(opens.getBooleanExtra("push", false));
        assertEquals("新片上映", opens.getStringExtra("title"));
    }

    @Test
    public void messageWithoutTitleShowsNothing() {
        Robolectric.buildIntentService(GCMIntentService.class, push("", "星河彼岸今日上映")).handleIntent();
        assertEquals(0, shown().size());
    }
}
