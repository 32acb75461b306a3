package com.netease.movie.movies2;

import android.content.Intent;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.shakeactivity.ShakeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The shake screen of an activity, against the server replacement: it loads the activity and
 * names it in its title.
 */
@RunWith(RobolectricTestRunner.class)
public class ShakeTest {
    private Movies2Env env;

    @Before
    public void setUp() throws Exception {
        env = new Movies2Env();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void shakeScreenLoadsItsActivity() throws Exception {
        ShakeActivity screen = Movies2Env.open(ShakeActivity.class,
                new Intent(env.app, ShakeActivity.class).putExtra("activityId", "1"));
        final TextView title = (TextView) screen.findViewById(R.id.tv_title);
        Movies2Env.waitFor(new Movies2Env.Check() {
            public boolean done() {
                return "周三半价".equals(title.getText().toString());
            }
        });
    }
}
