package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.view.CustomTabView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.MovieDataManager;

/**
 * The cinema filter of the cinemas tab, once a city is picked: its area tab opens the districts of
 * the city, and the whole of one district picked leaves only that district's cinemas in the list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
public class CinemaFilterTest {
    private TicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new TicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** The city picked on the city screen, which loads the city's districts, areas and lines. */
    private void pickCity(String city) throws Exception {
        MovieDataManager.getInstance().getUserInfo().setCity("上海市");
        final SelectCityActivity cities = Robolectric.buildActivity(SelectCityActivity.class,
                new Intent(env.app, SelectCityActivity.class)).setup().get();
        ListView list = (ListView) cities.findViewById(R.id.field_change_city_list);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View v = list.getAdapter().getView(i, null, new FrameLayout(cities));
            if (TicketsEnv.findText(v, city) != null) {
                row = v;
            }
        }
        TicketsEnv.findText(row, city).performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return cities.isFinishing();
            }
        });
    }

    @Test
    public void pickingADistrictLeavesItsCinemas() throws Exception {
        pickCity("北京市");
        final TabCinemaActivity screen = Robolectric.buildActivity(TabCinemaActivity.class).setup().visible().get();
        final TabTicketsCinemaFragment fragment = (TabTicketsCinemaFragment) screen.getSupportFragmentManager()
                .findFragmentById(R.id.cinema_fragment);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return TabTicketsCinemaFragment.getAdapter(fragment).getCinemas().size() > 1;
            }
        });

        ((CustomTabView) TabTicketsCinemaFragment.getAdapter(fragment).getTabView()).onClick(0);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        // The district list is a list with a floating title: the list is its first child.
        ListView districts = (ListView) ((android.view.ViewGroup) popup.getContentView().findViewById(R.id.list_left)).getChildAt(0);
        // Each district row names the district and how many of the city's cinemas it holds.
        int at = -1;
        for (int i = 0; i < districts.getAdapter().getCount(); i++) {
            if (TicketsEnv.findText(districts.getAdapter().getView(i, null, districts), "朝阳区(1)") != null) {
                at = i;
            }
        }
        View chaoyang = districts.getAdapter().getView(at, null, districts);
        districts.performItemClick(chaoyang, at, 0);
        ListView areas = (ListView) popup.getContentView().findViewById(R.id.list_right);
        areas.performItemClick(areas.getAdapter().getView(0, null, areas), 0, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();

        List<Cinema> shown = TabTicketsCinemaFragment.getAdapter(fragment).getCinemas();
        assertEquals(1, shown.size());
        assertEquals("c1", shown.get(0).getId());
    }
}
