package com.netease.movie.start;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.ContextWrapper;

import com.netease.movie.context.AppContext;
import com.netease.movie.requests.NTESMovieRequestData;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest {

    @After
    public void defaultHost() {
        NTESMovieRequestData.setHost(NTESMovieRequestData.DEFAULT_HOST);
    }

    /** The server setting is saved now and takes effect when the app's context is set up again. */
    @Test
    public void savedHostTakesEffectAtTheNextStart() {
        Application app = RuntimeEnvironment.getApplication();
        String before = NTESMovieRequestData.BASE_URL;
        AppContext.getInstance().getPreferences().saveHost("127.0.0.1:5555");
        assertEquals(before, NTESMovieRequestData.BASE_URL);

        AppContext.getInstance().setContext(new ContextWrapper(app));
        assertEquals("http://127.0.0.1:5555/movie/", NTESMovieRequestData.BASE_URL);
        assertEquals("http://127.0.0.1:5555/order/", NTESMovieRequestData.BASE_ORDER_URL);
    }
}
