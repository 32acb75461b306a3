package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailMapActivity;
import com.netease.movie.activities.TabTicketsActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CinemaMarkerOverlay;

/**
 * The tickets tab: its cinema fragment lists the city's cinemas from the server and its location
 * button shows them on the map (the map stand-in).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = NTESMovieApp.class)
public class TicketsTabTest {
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
    public void cinemasAreListedAndTheLocationButtonMapsThem() throws Exception {
        final TabTicketsActivity screen = Robolectric.buildActivity(TabTicketsActivity.class).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                ListView list = (ListView) screen.findViewById(R.id.cinema_listview);
                return list != null && list.getAdapter() != null && list.getAdapter().getCount() > 0;
            }
        });
        assertTrue(env.called("cinema_list"));
        int cinemas = TabTicketsCinemaFragment.getAdapter(TabTicketsActivity.getCinemaFragment(screen)).getCinemas().size();

        // The title bar's first right button is the location button.
        ((ViewGroup) screen.findViewById(R.id.base_btn_layout)).getChildAt(0).performClick();
        Intent map = shadowOf(screen).getNextStartedActivity();
        assertEquals(CinemaDetailMapActivity.class.getName(), map.getComponent().getClassName());

        CinemaDetailMapActivity mapScreen = Robolectric.buildActivity(CinemaDetailMapActivity.class, map).setup().get();
        assertEquals("影院", ((TextView) mapScreen.findViewById(R.id.tv_title)).getText().toString());
        MapView mapView = CinemaDetailMapActivity.getMapView(mapScreen);
        CinemaMarkerOverlay markers = (CinemaMarkerOverlay) mapView.getOverlays().get(0);
        assertEquals(cinemas, markers.size());
    }
}
