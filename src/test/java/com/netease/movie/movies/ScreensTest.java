package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import com.netease.movie.R;
import com.netease.movie.activities.ActivityListActivity;
import com.netease.movie.activities.CircleActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.RecommendArticleActivity;
import com.netease.movie.activities.SpecialTopicDetailActivity;
import com.netease.movie.activities.SpecialTopicListActivity;
import com.netease.movie.activities.SubTabWebViewActivity;
import com.netease.movie.activities.TabCircleActivity;
import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.activities.WebViewActivity;
import com.netease.movie.adapter.ActivityAdapter;
import com.netease.movie.document.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The discover tab and the screens it leads to, against the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private MoviesEnv env;

    @Before
    public void setUp() throws Exception {
        env = new MoviesEnv();
    }

    @After
    public void tearDown() {
        env.stop();
    }

    @Test
    public void discoverTabListsItsEntriesAndOpensArticlesAndTheCircle() throws Exception {
        final TabDiscoverActivity tab = MoviesEnv.open(TabDiscoverActivity.class, new Intent(env.app, TabDiscoverActivity.class));
        final ListView list = (ListView) tab.findViewById(R.id.discoverListView);
        // The header, then the server's two entries.
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return list.getAdapter().getCount() == 3;
            }
        });
        tab.findViewById(R.id.recommendArticle).performClick();
        MoviesEnv.started(tab, RecommendArticleActivity.class);
        tab.findViewById(R.id.circleList).performClick();
        MoviesEnv.started(tab, CircleActivity.class);
    }

    @Test
    public void aDiscoverBannerOpensItsPageWhichAsksForItsShareData() throws Exception {
        final TabDiscoverActivity tab = MoviesEnv.open(TabDiscoverActivity.class, new Intent(env.app, TabDiscoverActivity.class));
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return TabDiscoverActivity.getBanners(tab) != null && !TabDiscoverActivity.getBanners(tab).isEmpty();
            }
        });
        // The banner's page gets the share id as the last parameter of its address.
        TabDiscoverActivity.openBanner(tab, (Banner) TabDiscoverActivity.getBanners(tab).get(0));
        Intent page = MoviesEnv.started(tab, WebViewActivity.class);
        assertTrue(page.getAction(), page.getAction().endsWith("&shareId=1"));
        MoviesEnv.open(WebViewActivity.class, page);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return env.server.calls().toString().contains("movie_share");
            }
        });
    }

    @Test
    public void activityListShowsTheSalesAndOpensOneWithItsShareData() throws Exception {
        final ActivityListActivity screen = MoviesEnv.open(ActivityListActivity.class,
                new Intent(env.app, ActivityListActivity.class).putExtra("type", 2));
        final ListView list = (ListView) screen.findViewById(R.id.list);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 1;
            }
        });
        list.performItemClick(null, 0, 0);
        Intent page = MoviesEnv.started(screen, WebViewActivity.class);
        assertTrue(page.getAction(), page.getAction().contains("/activity/1?cityCode="));
        assertNotNull(page.getSerializableExtra("share"));
    }

    @Test
    public void specialTopicListsItsFilmsAndOpensOne() throws Exception {
        final SpecialTopicDetailActivity screen = MoviesEnv.open(SpecialTopicDetailActivity.class,
                new Intent(env.app, SpecialTopicDetailActivity.class).putExtra("mTopicId", "1").putExtra("mTopicName", "周三半价"));
        final ListView list = (ListView) screen.findViewById(R.id.topics);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() > 0;
            }
        });
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.movie_item_name).performClick();
        Intent film = MoviesEnv.started(screen, MovieDetailActivity.class);
        assertEquals("m1", film.getStringExtra("mMovieId"));
    }

    @Test
    public void circleWithoutSignInListsTheBoards() throws Exception {
        final CircleActivity screen = MoviesEnv.open(CircleActivity.class, new Intent(env.app, CircleActivity.class));
        final ListView boards = (ListView) screen.findViewById(R.id.circleBoards);
        // The header, then the server's two boards.
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return boards.getAdapter() != null && boards.getAdapter().getCount() == 3;
            }
        });
        assertEquals(View.GONE, screen.findViewById(R.id.no_network_hint).getVisibility());
    }

    @Test
    public void circleTabWithoutSignInListsTheBoards() throws Exception {
        final TabCircleActivity tab = MoviesEnv.open(TabCircleActivity.class, new Intent(env.app, TabCircleActivity.class));
        final ListView boards = (ListView) tab.findViewById(R.id.circleBoards);
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return boards.getAdapter() != null && boards.getAdapter().getCount() == 3;
            }
        });
        assertEquals(View.GONE, tab.findViewById(R.id.no_network_hint).getVisibility());
    }

    @Test
    public void activitiesTabListsTheCitysActivitiesAndOpensOne() throws Exception {
        // As the main screen's activities tab opens it.
        final SpecialTopicListActivity tab = MoviesEnv.open(SpecialTopicListActivity.class,
                new Intent(env.app, SpecialTopicListActivity.class).putExtra("isTab", true));
        final ListView list = (ListView) tab.findViewById(R.id.topic_list);
        // The header, then the server's two activities (a sale and a guide).
        MoviesEnv.waitFor(new MoviesEnv.Check() {
            public boolean done() {
                return list.getAdapter() != null && list.getAdapter().getCount() == 3;
            }
        });
        list.performItemClick(null, 1, 1);
        Intent page = MoviesEnv.started(tab, SubTabWebViewActivity.class);
        assertTrue(page.getAction(), page.getAction().contains("/activity/1?cityCode="));
    }

    @Test
    public void aPictureScaledOffTheMainThreadResizesItsViewOnIt() throws Exception {
        final SpecialTopicListActivity tab = MoviesEnv.open(SpecialTopicListActivity.class,
                new Intent(env.app, SpecialTopicListActivity.class).putExtra("isTab", true));
        final ImageView view = new ImageView(tab);
        tab.addContentView(view, new ViewGroup.LayoutParams(100, 50));
        shadowOf(Looper.getMainLooper()).idle();
        // Picasso runs the transformation on a worker thread, as here.
        Thread worker = new Thread(new Runnable() {
            public void run() {
                new ActivityAdapter.CropSquareTransformation(tab, 0, view).transform(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
            }
        });
        worker.start();
        worker.join();
        // The new height waits for the main thread, which then lays the view out at it.
        assertEquals(50, view.getLayoutParams().height);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(tab.getResources().getDisplayMetrics().widthPixels / 2, view.getHeight());
    }
}
