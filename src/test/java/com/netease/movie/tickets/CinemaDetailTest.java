package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.context.NTESMovieApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

/** The cinema detail as the cinema list opens it: the cinema's name, its movies and schedules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaDetailTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void detailShowsTheCinemaAndLoadsItsSchedules() throws Exception {
        Intent intent = new Intent(env.app, CinemaDetailV2Activity.class)
                .putExtra("Cinema", "{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\",\"address\":\"朝阳区三里屯路19号\"}")
                .putExtra("CINEMAID", "c1").putExtra("PRICE", "35");
        final CinemaDetailV2Activity screen = Robolectric.buildActivity(CinemaDetailV2Activity.class, intent).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("schedule_in_cinema");
            }
        });
        assertEquals("星光影城(三里屯店)", ((TextView) screen.findViewById(R.id.tv_list_name2)).getText().toString());
    }

    /** Runs the screen's clock a frame at a time until check is done (the film strip's snap posts itself each frame). */
    private static void runUntil(TicketsEnv.Check check) throws InterruptedException {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        for (long end = System.currentTimeMillis() + 15000; !check.done() && System.currentTimeMillis() < end; Thread.sleep(5)) {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            for (int i = 0; i < 50 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
        }
        assertTrue("timed out", check.done());
    }

    /** The first show's 选座, tapped where it is drawn, opens the seats of that schedule. */
    private static void firstShowOpensItsSeats(final CinemaDetailV2Activity detail, ViewGroup shows, String scheduleId)
            throws InterruptedException {
        TicketsEnv.touch(shows.getChildAt(0).findViewById(R.id.btn_select_seat));
        runUntil(new TicketsEnv.Check() {
            public boolean done() {
                return shadowOf(detail).peekNextStartedActivity() != null;
            }
        });
        Intent seats = shadowOf(detail).getNextStartedActivity();
        assertEquals(SelectSeatActivity.class.getName(), seats.getComponent().getClassName());
        assertTrue(seats.getStringExtra("MovieSchedule").contains("\"id\":\"" + scheduleId + "\""));
    }

    /** From the cinemas tab: the cinema opens on its first film; a poster tapped shows that film's shows, and a show's 选座 its seats. */
    @Test
    @Config(application = NTESMovieApp.class)
    public void aFilmPickedInTheStripAndItsShowOpenTheSeats() throws Exception {
        final CinemaDetailV2Activity detail = Robolectric.buildActivity(CinemaDetailV2Activity.class,
                TicketsEnv.firstCinemaFromTheTab()).setup().visible().get();
        final TextView film = (TextView) detail.findViewById(R.id.movie_name);
        final ViewGroup shows = (ViewGroup) detail.findViewById(R.id.schedule_parent);
        final ViewGroup strip = (ViewGroup) ((ViewGroup) detail.findViewById(R.id.layout_movie_scroll)).getChildAt(0);
        final long opened = SystemClock.uptimeMillis();
        runUntil(new TicketsEnv.Check() {
            public boolean done() {
                return SystemClock.uptimeMillis() - opened > 1000 && shows.getChildCount() > 1;
            }
        });
        assertEquals("星河彼岸", film.getText().toString());

        TicketsEnv.touch(strip.getChildAt(1));
        runUntil(new TicketsEnv.Check() {
            public boolean done() {
                return shows.getChildCount() > 1
                        && "20:10".equals(((TextView) shows.getChildAt(0).findViewById(R.id.tv_start_time)).getText().toString());
            }
        });
        assertEquals("老城旧事", film.getText().toString());
        firstShowOpensItsSeats(detail, shows, "t2");
    }

    /** From the cinemas tab, once loaded: the day tabs above the shows and no spinner; 明天 tapped shows tomorrow's show, whose 选座 opens its seats. */
    @Test
    @Config(application = NTESMovieApp.class)
    public void tomorrowsTabAboveTheShowsOpensItsSeats() throws Exception {
        final CinemaDetailV2Activity detail = Robolectric.buildActivity(CinemaDetailV2Activity.class,
                TicketsEnv.firstCinemaFromTheTab()).setup().visible().get();
        final ViewGroup shows = (ViewGroup) detail.findViewById(R.id.schedule_parent);
        final ViewGroup tabs = (ViewGroup) detail.findViewById(R.id.tab_host);
        final long opened = SystemClock.uptimeMillis();
        runUntil(new TicketsEnv.Check() {
            public boolean done() {
                return SystemClock.uptimeMillis() - opened > 1000 && shows.getChildCount() > 1 && tabs.getChildCount() > 1;
            }
        });
        assertFalse(detail.findViewById(R.id.progress_bar).isShown());
        assertFalse(detail.findViewById(R.id.progress_hint).isShown());
        int[] tab = new int[2], show = new int[2];
        tabs.getChildAt(1).getLocationInWindow(tab);
        shows.getLocationInWindow(show);
        assertTrue(tabs.getChildAt(1).isShown() && tab[1] + tabs.getChildAt(1).getHeight() <= show[1]);

        // a frame drawn, as a device draws the screen: the strip ends the scroll that the film's selection started
        View window = detail.getWindow().getDecorView();
        window.draw(new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888)));
        TicketsEnv.touch(tabs.getChildAt(1));
        runUntil(new TicketsEnv.Check() {
            public boolean done() {
                View time = shows.getChildCount() > 1 ? shows.getChildAt(0).findViewById(R.id.tv_start_time) : null;
                return time != null && "14:00".equals(((TextView) time).getText().toString());
            }
        });
        firstShowOpensItsSeats(detail, shows, "t3");
    }
}
