package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.AboutActivity;
import com.netease.movie.activities.CinemaPhoneActivity;
import com.netease.movie.document.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.robolectric.Shadows.shadowOf;

/**
 * The about screen: it shows the app's version, reveals the channel on a long press of the
 * version, and its service phone opens the phone screen with that number.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutTest {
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
    public void versionChannelAndServicePhone() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        TextView version = (TextView) about.findViewById(R.id.text_version);
        assertTrue(version.getText().toString().endsWith(" " + AppConfig.VERSION));

        View channel = about.findViewById(R.id.text_channel);
        assertEquals(View.GONE, channel.getVisibility());
        version.performLongClick();
        assertEquals(View.VISIBLE, channel.getVisibility());

        about.findViewById(R.id.phone).performClick();
        Intent next = shadowOf(about).getNextStartedActivity();
        assertEquals(CinemaPhoneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("0000-00000000", next.getStringExtra("com.netease.movie.document.Cinema.CINEMA_PHONE"));
    }
}
