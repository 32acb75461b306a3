package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaPhoneActivity;
import com.netease.movie.activities.SeatOrderEditActivity;
import com.netease.movie.activities.SwitchLocationActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Switching the location: the wheel lists the districts given, the one tapped is returned. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SwitchLocationTest {
    private static final String DISTRICTS = "[{\"id\":\"d-bj-1\",\"name\":\"朝阳区\"},"
            + "{\"id\":\"d-bj-2\",\"name\":\"海淀区\"},{\"id\":\"d-bj-3\",\"name\":\"东城区\"}]";

    private SwitchLocationActivity open() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("Districts", DISTRICTS);
        intent.setClassName("com.netease.movie", SwitchLocationActivity.class.getName());
        return Robolectric.buildActivity(SwitchLocationActivity.class, intent).setup().get();
    }

    @Test
    public void tappedDistrictIsReturned() {
        SwitchLocationActivity screen = open();
        LinearLayout wheel = (LinearLayout) screen.findViewById(R.id.district);
        assertEquals(3, wheel.getChildCount());
        TicketsEnv.findText(wheel, "海淀区").performClick();
        screen.findViewById(R.id.confirmButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertTrue(shadowOf(screen).getResultIntent().getStringExtra("District").contains("d-bj-2"));
    }

    @Test
    public void cancelReturnsNothing() {
        SwitchLocationActivity screen = open();
        screen.findViewById(R.id.cancelButton).performClick();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /** The panel stands at the bottom across the whole width, as its onCreate asks of its window. */
    @Test
    public void standsFullWidthAtTheBottom() {
        SwitchLocationActivity screen = open();
        assertEquals(Gravity.BOTTOM, screen.getWindow().getAttributes().gravity & Gravity.VERTICAL_GRAVITY_MASK);
        assertEquals(screen.getResources().getDisplayMetrics().widthPixels,
                screen.getWindow().getDecorView().getWidth());
    }

    /** The bottom panels (this one, a cinema's phones, the seat order) show no action bar above them. */
    @Test
    public void panelsShowNoActionBar() throws Exception {
        TicketsEnv env = new TicketsEnv();
        try {
            Intent phones = new Intent(env.app, CinemaPhoneActivity.class)
                    .putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", "010-60000001");
            Intent order = new Intent(env.app, SeatOrderEditActivity.class)
                    .putExtra("data", "{\"localPrice\":\"35\",\"buyCount\":2}");
            for (Activity panel : new Activity[] {open(),
                    Robolectric.buildActivity(CinemaPhoneActivity.class, phones).setup().get(),
                    Robolectric.buildActivity(SeatOrderEditActivity.class, order).setup().get()}) {
                assertFalse(panel.isFinishing());
                assertNull(panel.getClass().getSimpleName(), panel.getActionBar());
            }
        } finally {
            env.stop();
        }
    }
}
