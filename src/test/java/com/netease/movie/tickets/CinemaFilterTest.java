package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.netease.movie.R;
import com.netease.movie.activities.TabCinemaActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.FilterPopup;
import com.netease.movie.document.SubWayLineItem;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.requests.CityBaseInfoRequest;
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
 * The cinema filter of the cinemas tab, with the city base info that the main screen loads at start: its area tab opens the districts of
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

    /** The user's saved city, whose districts, areas and lines the main screen loads at start. */
    private void startIn(String city) throws Exception {
        MovieDataManager.getInstance().getUserInfo().setCity(city);
        AppContext.getInstance().requestCityBaseInfo(null);
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return MovieDataManager.getInstance().getCurrentCityResponse() != null;
            }
        });
    }

    @Test
    public void pickingADistrictLeavesItsCinemas() throws Exception {
        startIn("北京市");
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

    @Test
    public void aCityAnsweredWithoutAreasOrLinesListsNone() throws Exception {
        startIn("北京市");
        CityBaseInfoRequest.CityBaseResponse response = MovieDataManager.getInstance().getCurrentCityResponse();
        CityBaseInfoRequest.CCBizArea[] areas = response.getCircleList();
        SubWayLineItem[] lines = response.getSubwayList();
        FilterPopup filter = new FilterPopup(RuntimeEnvironment.getApplication(), false);
        filter.prepareDate();
        assertEquals(areas.length, filter.mBusinessAreaListTotal.size());
        response.setCircleList(null);
        response.setSubwayList(null);
        try {
            filter.prepareDate();
            assertEquals(0, filter.mBusinessAreaListTotal.size());
            assertEquals(0, filter.mSubWayList.size());
            new FilterPopup(RuntimeEnvironment.getApplication(), false).prepareDate();
        } finally {
            response.setCircleList(areas);
            response.setSubwayList(lines);
        }
    }
}
