package com.netease.movie.movies;

import static com.netease.movie.movies.MoviesScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.comment.Post;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.movies.MoviesScreensTest.Check;
import com.netease.movie.requests.HotCommentRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.server.TicketServer;
import com.netease.movie.tickets.TicketsEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import unnamed.AccountManager2;
import unnamed.HttpRequestTask;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The movie detail's form of the hot comments request: the most liked posts on the first page,
 * then pages of the latest posts after the last post id the screen holds; a comment shared to weibo.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieDetailCommentsTest {

    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new com.netease.movie.prefs.AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static HotCommentRequest.HotCommentsResponse run(HttpRequestTask task) throws InterruptedException {
        final NetworkResponse[] answer = new NetworkResponse[1];
        task.StartRequest(new RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse response) {
                answer[0] = response;
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (answer[0] == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull("no answer", answer[0]);
        return (HotCommentRequest.HotCommentsResponse) answer[0];
    }

    @Test
    public void firstPageHasTopPostsAndTheNextPageContinuesAfterTheLastPost() throws Exception {
        HotCommentRequest.HotCommentsResponse first = run(new HotCommentRequest("m1", 0));
        assertEquals(100, first.getResult());
        List<Post> top = first.getTopPosts();
        assertEquals(2, top.size());
        assertEquals("画面震撼，值得IMAX。", top.get(0).getText());
        List<Post> latest = first.getPosts();
        assertEquals(502, latest.get(0).getPostId());
        assertEquals(501, latest.get(1).getPostId());

        HotCommentRequest.HotCommentsResponse next = run(new HotCommentRequest("m1", 502));
        assertEquals(0, next.getTopPosts().size());
        assertEquals(1, next.getPosts().size());
        assertEquals(501, next.getPosts().get(0).getPostId());
    }

    /** The plugin framework starts once per process with the first app's context, so this is the class's one test of the whole app. */
    @Test
    @Config(application = NTESMovieApp.class)
    public void aCommentSharedToWeiboOpensTheEditScreenWithItsPictureAndIsPosted() throws Exception {
        NTESMovieRequestData.setHost(server.host());
        // the data's weibo account, bound as the weibo binding keeps it
        AccountManager2.getInstance().saveToken(1, "weibo-token-moviefan", "weibo-secret-moviefan");
        // a comment's share and its weibo
        TicketsEnv.tap(MovieDetailActionsTest.detailsComments().findViewById(R.id.share));
        Intent edit = MovieDetailActionsTest.weiboEditStarted();
        // the edit screen shows the comment's picture, fetched from the server (its film's poster)
        assertTrue(server.calls().contains("/img/m1.png"));
        final WeiboContentEditActivity screen = Robolectric.buildActivity(WeiboContentEditActivity.class, edit).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return WeiboContentEditActivity.getShareImage(screen).hasImage();
            }
        });
        assertTrue(WeiboContentEditActivity.getShareImage(screen).hasImage());
        ((TextView) screen.findViewById(R.id.weibo_content)).setText("好影评");
        MovieDetailActionsTest.sharedFrom(screen);
        assertEquals("好影评", server.weibo().statuses().get(0).get("text"));
    }
}
