package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaPhoneActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A cinema's phone numbers: one button a number, a tap opens the dialer without the extension. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaPhoneTest {
    private CinemaPhoneActivity open(String phones) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.netease.movie", CinemaPhoneActivity.class.getName());
        intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", phones);
        return Robolectric.buildActivity(CinemaPhoneActivity.class, intent).setup().get();
    }

    @Test
    public void numbersAreSplitAndDialed() {
        CinemaPhoneActivity screen = open("（010）60000001／60000002转8");
        LinearLayout phones = (LinearLayout) screen.findViewById(R.id.ly_phone);
        assertEquals(2, phones.getChildCount());
        TicketsEnv.findText(phones, "60000002转8").performClick();
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:60000002", dial.getDataString());
    }

    @Test
    public void noNumberClosesTheScreen() {
        assertTrue(open("").isFinishing());
    }
}
