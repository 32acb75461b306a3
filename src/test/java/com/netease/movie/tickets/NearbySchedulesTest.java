package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.NearByScheduleActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Nearby schedules: opened with no location yet, the first ask goes without coordinates and the
 * screen offers a retry; once the location stand-in has placed the user near a cinema of the data
 * (within the 3 km the screen starts with), the retry lists the showings near it, 购票 on one
 * opens its seats with the day it shows on, and 只看可订 keeps those still on sale.
 */
@RunWith(RobolectricTestRunner.class)
public class NearbySchedulesTest {
    private TicketsEnv env;
    private TimeZone zone;

    @Before
    public void setUp() throws Exception {
        // The data's showings today are in the evening; the clock's zone puts this run in the morning
        // (10 o'clock), so they are still on sale whenever the tests run.
        zone = TimeZone.getDefault();
        int off = 10 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format(Locale.US, "GMT%+03d:00", off < -12 ? off + 24 : off)));
        env = new TicketsEnv();
        System.setProperty("location.latitude", "39.935");
        System.setProperty("location.longitude", "116.450");
        System.setProperty("location.address", "北京市朝阳区工人体育场北路");
    }

    @After
    public void tearDown() {
        System.clearProperty("location.latitude");
        System.clearProperty("location.longitude");
        System.clearProperty("location.address");
        env.stop();
        TimeZone.setDefault(zone);
    }

    /** The screen once the retry, with the location in place, has listed the showings near it. */
    private NearByScheduleActivity nearbyListed() throws Exception {
        final NearByScheduleActivity screen = Robolectric.buildActivity(NearByScheduleActivity.class).setup().get();
        final View retry = screen.findViewById(R.id.btn_refresh);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("nearby_schedule") && retry.getVisibility() == View.VISIBLE;
            }
        });
        retry.performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) screen.findViewById(R.id.schedule_list);
                return list.getVisibility() == View.VISIBLE && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        return screen;
    }

    @Test
    public void showingsNearbyAreListed() throws Exception {
        NearByScheduleActivity screen = nearbyListed();
        assertTrue(((ListView) screen.findViewById(R.id.schedule_list)).getAdapter().getCount() > 0);
        // 购票 on a showing opens its seats with the day it shows on
        ListView list = (ListView) screen.findViewById(R.id.schedule_list);
        list.getAdapter().getView(0, null, list).findViewById(R.id.btn_buy).performClick();
        Intent seats = shadowOf(screen).getNextStartedActivity();
        assertTrue(seats.getStringExtra("MovieSchedule").contains(
                "\"showDate\":\"" + new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + "\""));
    }

    @Test
    public void bookableOnlyKeepsTheShowingsStillOnSale() throws Exception {
        NearByScheduleActivity screen = nearbyListed();
        ListView list = (ListView) screen.findViewById(R.id.schedule_list);
        int all = list.getAdapter().getCount();
        // today's showings of the data are in the evening, each on sale until 15 minutes before it
        screen.findViewById(R.id.btn_checkbox).performClick();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(all, list.getAdapter().getCount());
    }

    @Test
    public void theScreenShowsTheAddressOfItsLocation() throws Exception {
        final NearByScheduleActivity screen = Robolectric.buildActivity(NearByScheduleActivity.class).setup().get();
        final TextView where = (TextView) screen.findViewById(R.id.tv_location);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return where.getText().length() > 0;
            }
        });
        assertEquals("当前位置：北京市朝阳区工人体育场北路", where.getText().toString());
    }
}
