package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.CouponCityListActivity;
import com.netease.movie.document.City;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;

/** The coupon's city list: the cities given are listed and the one tapped goes back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CouponCityListTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    private static City city(String code, String name) {
        City c = new City();
        c.setCode(code);
        c.setName(name);
        return c;
    }

    @Test
    public void theTappedCityGoesBack() {
        ArrayList<City> cities = new ArrayList<City>();
        cities.add(city("110000", "北京"));
        cities.add(city("310000", "上海"));
        Intent intent = new Intent(Robolectric.setupActivity(Activity.class), CouponCityListActivity.class);
        intent.putExtra("data", cities);
        CouponCityListActivity screen = Robolectric.buildActivity(CouponCityListActivity.class, intent).setup().get();
        ListView list = (ListView) screen.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        TextView row = (TextView) list.getAdapter().getView(1, null, list);
        assertEquals("上海市", row.getText().toString());

        list.performItemClick(row, 1, 1);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("上海", ((City) shadowOf(screen).getResultIntent().getSerializableExtra("city")).getName());
    }
}
