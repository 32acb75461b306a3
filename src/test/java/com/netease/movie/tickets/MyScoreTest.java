package com.netease.movie.tickets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.MyScoreActivity;
import com.netease.movie.activities.MyScoreInfoActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** My score: the signed-in user's points and their history come from the server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyScoreTest {
    private MyTicketsEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MyTicketsEnv();
        MyOrdersTest.signIn("moviefan@mailhost.example", "movie123");
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void theUsersPointsAndTheirHistoryAreShown() throws Exception {
        final MyScoreActivity screen = Robolectric.buildActivity(MyScoreActivity.class).setup().visible().get();
        final TextView points = (TextView) screen.findViewById(R.id.my_points_info);
        MyTicketsEnv.waitFor(new MyTicketsEnv.Check() {
            public boolean done() {
                return points.getText().toString().contains("320");
            }
        });
        assertTrue(env.called("query_point"));
        assertEquals("您的积分：320", points.getText().toString());
        ListView list = (ListView) screen.findViewById(R.id.listview);
        assertTrue(list.getAdapter().getCount() - list.getFooterViewsCount() - list.getHeaderViewsCount() >= 1);
    }

    @Test
    public void theInfoButtonOpensThePointsInfo() throws Exception {
        MyScoreActivity screen = Robolectric.buildActivity(MyScoreActivity.class).setup().get();
        screen.rightImage.performClick();
        android.content.Intent info = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(MyScoreInfoActivity.class.getName(), info.getComponent().getClassName());
        MyScoreInfoActivity page = Robolectric.buildActivity(MyScoreInfoActivity.class, info).setup().get();
        assertEquals("积分说明", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertTrue(org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.findViewById(R.id.webViewScoreInfo)).getLastLoadedUrl() != null);
    }
}
