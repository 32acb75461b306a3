package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MachineListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The ticket machine pictures an order's cinema shows: paged, numbered from the one tapped. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MachineListTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    /** Opens the gallery with two pictures, the second one tapped. */
    private MachineListActivity openAtTheSecondOfTwoPictures() {
        String base = "http://" + env.server.host() + "/img/";
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), MachineListActivity.class);
        intent.putExtra("list", "[\"" + base + "machine-1.png\",\"" + base + "machine-2.png\"]");
        intent.putExtra("position", 1);
        return Robolectric.buildActivity(MachineListActivity.class, intent).setup().get();
    }

    @Test
    public void picturesArePagedFromTheOneTapped() {
        MachineListActivity screen = openAtTheSecondOfTwoPictures();
        assertEquals("2/2", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals(2, pager.getAdapter().getCount());
    }

    @Test
    public void theTappedPictureShowsAndTheTitleFollowsTheSwipe() {
        MachineListActivity screen = openAtTheSecondOfTwoPictures();
        ViewPager pager = (ViewPager) screen.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals("1/2", ((TextView) screen.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void withoutPicturesTheScreenCloses() {
        MachineListActivity screen = Robolectric.buildActivity(MachineListActivity.class).setup().get();
        assertTrue(screen.isFinishing());
    }
}
