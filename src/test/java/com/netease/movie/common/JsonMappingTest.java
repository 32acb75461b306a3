package com.netease.movie.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.common.json.JsonSerializer;
import com.common.location.BaseLocationWrapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * JSON to objects and back, as the app keeps a location and lists in its settings.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonMappingTest {

    @Test
    public void objectGoesToJsonAndBack() {
        BaseLocationWrapper location = new BaseLocationWrapper();
        location.setLatitude(31.23);
        location.setLongtitude(121.47);
        location.setCity("上海");

        String json = JsonSerializer.getInstance().serialize(location);
        BaseLocationWrapper back = JsonSerializer.getInstance().deserialize(json, BaseLocationWrapper.class);

        assertTrue(json.contains("\"longtitude\":121.47"));
        assertEquals(31.23, back.getLatitude(), 0);
        assertEquals(121.47, back.getLongtitude(), 0);
        assertEquals("上海", back.getCity());
    }

    @Test
    public void unknownFieldsAreSkippedAndBadJsonGivesNull() {
        BaseLocationWrapper back = JsonSerializer.getInstance()
                .deserialize("{\"latitude\":1.5,\"speed\":3}", BaseLocationWrapper.class);

        assertEquals(1.5, back.getLatitude(), 0);
        assertNull(JsonSerializer.getInstance().deserialize("{latitude", BaseLocationWrapper.class));
        assertNull(JsonSerializer.getInstance().deserialize("", BaseLocationWrapper.class));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listOfObjectsComesBack() {
        String json = "[{\"city\":\"北京\"},{\"city\":\"广州\"}]";

        List<BaseLocationWrapper> list = (List<BaseLocationWrapper>) JsonSerializer.getInstance()
                .deserialize(json, ArrayList.class, BaseLocationWrapper.class);

        assertEquals(2, list.size());
        assertEquals("广州", list.get(1).getCity());
    }
}
