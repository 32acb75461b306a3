package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.activities.ShowAllCinemaActivity;
import com.netease.movie.context.NTESMovieApp;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** All cinemas of a group buy: one row a cinema with its name and address. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShowAllCinemaTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private ShowAllCinemaActivity open(String data) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.setClassName("com.netease.movie", ShowAllCinemaActivity.class.getName());
        if (data != null) {
            intent.putExtra("data", data);
        }
        return Robolectric.buildActivity(ShowAllCinemaActivity.class, intent).setup().get();
    }

    @Test
    public void everyCinemaIsListed() {
        ShowAllCinemaActivity screen = open("[{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\",\"address\":\"朝阳区三里屯路19号\"},"
                + "{\"id\":\"c2\",\"name\":\"银河影城\",\"address\":\"海淀区中关村大街1号\"}]");
        ListView list = (ListView) screen.findViewById(R.id.cinema_list);
        assertEquals(2, list.getAdapter().getCount());
        View row = list.getAdapter().getView(1, null, new FrameLayout(screen));
        assertEquals("银河影城", ((TextView) row.findViewById(R.id.cinema_name)).getText().toString());
    }

    @Test
    public void noDataLeavesTheListEmpty() {
        ShowAllCinemaActivity screen = open(null);
        assertNull(((ListView) screen.findViewById(R.id.cinema_list)).getAdapter());
    }

    private static void titleReads(final android.app.Activity screen, final String title) throws InterruptedException {
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return title.equals(((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
            }
        });
    }

    /** Titles set as text stand in the title bar: the cinema's name, the deal's title, then 查看影院 from its show-all row. */
    @Test
    @Config(application = NTESMovieApp.class)
    public void titlesSetAsTextShowInTheTitleBar() throws Exception {
        final CinemaDetailV2Activity detail = Robolectric.buildActivity(CinemaDetailV2Activity.class,
                TicketsEnv.firstCinemaFromTheTab()).setup().get();
        titleReads(detail, "星光影城(三里屯店)");
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return detail.findViewById(R.id.layout_cgs).getTag() != null;
            }
        });
        detail.findViewById(R.id.layout_cgs).performClick();
        GroupBuyDetailActivity deal = Robolectric.buildActivity(GroupBuyDetailActivity.class,
                TicketsEnv.nextStarted(detail)).setup().get();
        titleReads(deal, "双人观影套餐");
        deal.findViewById(R.id.check_all_cinema_relativelayout).performClick();
        Intent all = shadowOf(deal).getNextStartedActivity();
        titleReads(Robolectric.buildActivity(ShowAllCinemaActivity.class, all).setup().get(), "查看影院");
    }
}
