package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailInfoActivity;
import com.netease.movie.activities.CinemaDetailMapActivity;
import com.netease.movie.activities.CinemaDetailV2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.CinemaMarkerOverlay;

/**
 * The cinema's info page as its detail opens it, with what the server said of the cinema; its map
 * row shows that one cinema on the map (the map stand-in), with the route button and its popup.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CinemaInfoTest {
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
    public void infoShowsTheCinemaAndItsMap() throws Exception {
        Intent intent = new Intent(env.app, CinemaDetailV2Activity.class)
                .putExtra("Cinema", "{\"id\":\"c1\",\"name\":\"星光影城(三里屯店)\"}")
                .putExtra("CINEMAID", "c1").putExtra("PRICE", "35");
        final CinemaDetailV2Activity detail = Robolectric.buildActivity(CinemaDetailV2Activity.class, intent).setup().get();
        TicketsEnv.waitFor(new TicketsEnv.Check() {
            public boolean done() {
                return env.called("schedule_in_cinema");
            }
        });
        detail.findViewById(R.id.layout_cinema_info).performClick();
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(CinemaDetailInfoActivity.class.getName(), open.getComponent().getClassName());

        CinemaDetailInfoActivity info = Robolectric.buildActivity(CinemaDetailInfoActivity.class, open).setup().get();
        assertEquals("星光影城(三里屯店)", ((TextView) info.findViewById(R.id.tv_list_name2)).getText().toString());
        assertEquals("朝阳区三里屯路19号", ((TextView) info.findViewById(R.id.tv_list_address2)).getText().toString());

        info.findViewById(R.id.layout_map).performClick();
        Intent map = shadowOf(info).getNextStartedActivity();
        CinemaDetailMapActivity mapScreen = Robolectric.buildActivity(CinemaDetailMapActivity.class, map).setup().get();
        assertEquals("星光影城(三里屯店)", ((TextView) mapScreen.findViewById(R.id.tv_title)).getText().toString());
        CinemaMarkerOverlay markers = (CinemaMarkerOverlay) CinemaDetailMapActivity.getMapView(mapScreen).getOverlays().get(0);
        assertEquals(1, markers.size());
        assertEquals(39935000, markers.getItem(0).getPoint().getLatitudeE6());
        assertEquals(View.VISIBLE, mapScreen.findViewById(R.id.tx_btn_right).getVisibility());
        assertTrue(CinemaDetailMapActivity.getPopupOverlay(mapScreen).isShowing());
    }
}
