package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.context.AppContext;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import unnamed.MovieDataManager;
import unnamed.UserStore;

/**
 * Choosing a city: the tapped city becomes the user's city and the screen closes; after the hot
 * cities, each city stands under the letter it starts with.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectCityTest {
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
    public void tappedCityIsKept() throws Exception {
        MovieDataManager.getInstance().getUserInfo().setCity("北京市");
        Intent intent = new Intent(env.app, SelectCityActivity.class);
        final SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.field_change_city_list);
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View v = list.getAdapter().getView(i, null, new FrameLayout(screen));
            if (TicketsEnv.findText(v, "上海市") != null) {
                row = v;
            }
        }
        TicketsEnv.findText(row, "上海市").performClick();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertEquals("上海市", MovieDataManager.getInstance().getUserInfo().getCity());
        assertEquals("上海市", UserStore.getInstance().getString("selected_city"));
        assertTrue(screen.isFinishing());
    }

    /** The letter that heads the section of the city's row among the cities after the hot ones. */
    private static String letterOver(String city) {
        SelectCityActivity screen = Robolectric.buildActivity(SelectCityActivity.class).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.field_change_city_list);
        int i = list.getAdapter().getCount() - 1;
        while (TicketsEnv.findText(row(list, i), city) == null) {
            i--;
        }
        while (row(list, i).findViewById(R.id.label_city_divide).getVisibility() != View.VISIBLE) {
            i--;
        }
        return ((TextView) row(list, i).findViewById(R.id.label_city_divide)).getText().toString();
    }

    private static View row(ListView list, int position) {
        return list.getAdapter().getView(position, null, new FrameLayout(list.getContext()));
    }

    @Test
    public void eachCityStandsUnderItsOwnLetter() throws Exception {
        // the bundled list, before the app has the server's
        assertEquals("B", letterOver("北京市"));
        // the server's list, as the main screen asks for it
        final boolean[] ready = new boolean[1];
        AppContext.getInstance().requestCityBaseInfo(new AppContext.CityBaseInfoListener() {
            public void OnCityBaseInfoReady() {
                ready[0] = true;
            }
        });
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return ready[0];
            }
        });
        assertEquals("B", letterOver("北京市"));
    }
}
