package com.netease.movie.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.netease.movie.R;
import com.netease.movie.activities.CircleSettingActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.plugin.UIBusService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import unnamed.AppServices;

/**
 * The UI bus the application starts for its screens and plugins: the host's own pages open from
 * their app links (the circle settings, a film's page); a circle link, which the circle plugin
 * serves, says the plugin is missing while no such plugin is on the device.
 */
@RunWith(RobolectricTestRunner.class)
public class PluginBusTest {

    @Test
    public void hostPagesOpenFromTheirLinks() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        UIBusService bus = AppServices.getInstance().uiBusService;

        assertTrue(bus.openUri("movieticket163.appinterface://mineSetting", null));
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(CircleSettingActivity.class.getName(), settings.getComponent().getClassName());

        assertTrue(bus.openUri("movieticket163.appinterface://movieDetail?id=m1", null));
        Intent film = shadowOf(app).getNextStartedActivity();
        assertEquals(MovieDetailActivity.class.getName(), film.getComponent().getClassName());
        assertEquals("m1", film.getData().getQueryParameter("id"));

        // The routing table that the bus reads from the app's assets, in the background, gives the
        // circle links to the circle plugin, which this device lacks.
        long end = System.currentTimeMillis() + 10000;
        while (ShadowToast.getTextOfLatestToast() == null && System.currentTimeMillis() < end) {
            bus.openUri("movieticket163.appinterface://circleWritePost?movieId=m1", null);
            Thread.sleep(50);
        }
        assertEquals(app.getString(R.string.no_pligun_warning), ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
    }
}
