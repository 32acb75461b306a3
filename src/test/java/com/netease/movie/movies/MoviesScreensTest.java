package com.netease.movie.movies;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.ReplyActivity;
import com.netease.movie.activities.CommentEditActivity;
import com.netease.movie.comment.Post;
import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.activities.SearchActivity;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.AddCommentRequest;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.requests.WantToSeeRequest;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.activities.VideoActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.server.TicketServer;
import com.netease.movie.share.SharePlatform;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.JsonHelper;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The movie screens against the ticket server replacement, opened as the app opens them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MoviesScreensTest {

    private TicketServer server;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new com.netease.movie.prefs.AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
        MovieDataManager.getInstance().getUserInfo().setCity("北京");
        // as the application does at its start
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    interface Check {
        boolean done();
    }

    static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    static List<String> texts(View view) {
        List<String> r = new ArrayList<String>();
        if (view instanceof TextView && view.isShown()) {
            r.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                r.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return r;
    }

    static boolean shows(final Activity activity, final String text) throws InterruptedException {
        waitFor(new Check() {
            public boolean done() {
                return texts(activity.getWindow().getDecorView()).contains(text);
            }
        });
        return texts(activity.getWindow().getDecorView()).contains(text);
    }

    @Test
    public void moviesTabListsTheMoviesShowingInTheCity() throws Exception {
        TabMoviesActivity tab = Robolectric.buildActivity(TabMoviesActivity.class).setup().get();
        assertTrue(texts(tab.getWindow().getDecorView()).toString(), shows(tab, "星河彼岸"));
        assertTrue(!texts(tab.getWindow().getDecorView()).contains("冬日来信"));
        // the coming toggle of the title
        tab.findViewById(R.id.toggle_right).performClick();
        assertTrue(texts(tab.getWindow().getDecorView()).toString(), shows(tab, "冬日来信"));
    }

    @Test
    public void movieDetailShowsScoreAndWantToSee() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail, "1.5K"));
        // the score is in the list's header, above the comments the list shows
        assertEquals("8.6", ((TextView) detail.findViewById(R.id.id_movie_rate)).getText().toString());
        assertTrue(texts(detail.getWindow().getDecorView()).contains("影迷小王"));
    }

    @Test
    public void theDetailsPlayButtonOpensTheFilmsPreview() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        final View play = detail.findViewById(R.id.id_is_video_play);
        waitFor(new Check() {
            public boolean done() {
                return play.getVisibility() == View.VISIBLE;
            }
        });
        play.performClick();
        // on mobile data it asks first: 观看
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive).performClick();
        Intent video = shadowOf(detail).getNextStartedActivity();
        assertEquals(VideoActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("http://" + server.host() + "/img/m1-preview.mp4", video.getStringExtra("video_url"));
    }

    @Test
    public void searchFindsTheMoviesMatchingTheKeyword() throws Exception {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        EditText input = (EditText) search.findViewById(R.id.edit_search);
        input.setText("星河");
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertTrue(texts(search.getWindow().getDecorView()).toString(), shows(search, "星河彼岸"));
        assertTrue(!texts(search.getWindow().getDecorView()).contains("老城旧事"));
    }

    @Test
    public void wantToSeeListShowsTheMoviesTheUserWants() throws Exception {
        signIn(server);
        final NetworkResponse[] wanted = new NetworkResponse[1];
        new WantToSeeRequest("m4", null, "310000", "1").StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                wanted[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return wanted[0] != null;
            }
        });
        assertTrue(wanted[0].isSuccess());

        IWantSeeAcitivity list = Robolectric.buildActivity(IWantSeeAcitivity.class).setup().get();
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), shows(list, "冬日来信"));
    }

    /** Signs in through the URS sign-in as the login screen does. */
    public static void signIn(TicketServer server) throws InterruptedException {
        signIn(server, "moviefan@mailhost.example", "movie123");
    }

    /** Signs that user in through the URS sign-in as the login screen does. */
    public static void signIn(TicketServer server, String user, String password) throws InterruptedException {
        Application app = RuntimeEnvironment.getApplication();
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        URSAuth.getInstance().initMobApp(app, "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        URSAuth.getInstance().safeLogin(user, password, new OnURSLoginListener() {
            public void onLoginSuccess(String token, String username, String body) {
            }

            public void onLoginFailed(int code, String message) {
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedToken().length() > 0;
            }
        });
        // what the login screen's callback records once the sign-in is answered
        MovieDataManager.getInstance().getUserInfo().setLoginStatus(true);
    }

    static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = withText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void aWrittenCommentShowsInTheMovieDetail() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentEditActivity.class).putExtra("movieId", "m2");
        final CommentEditActivity edit = Robolectric.buildActivity(CommentEditActivity.class, intent).setup().get();
        ((EditText) edit.findViewById(R.id.edit_comment)).setText("老城的烟火气拍得真好");
        withText(edit.getWindow().getDecorView(), "发表").performClick();
        waitFor(new Check() {
            public boolean done() {
                return edit.isFinishing();
            }
        });
        assertEquals(200, shadowOf(edit).getResultCode());

        Intent detailIntent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m2");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, detailIntent).setup().get();
        // the detail's comment list: its hot group and its latest group
        waitFor(new Check() {
            public boolean done() {
                return MovieDetailActivity.getCommentAdapter(detail).getChildPosts().size() == 2;
            }
        });
        List<Post> latest = MovieDetailActivity.getCommentAdapter(detail).getChildPosts().get(1);
        assertEquals("老城的烟火气拍得真好", latest.get(0).getText());
    }

    @Test
    public void aReplyIsPostedUnderItsComment() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("movieId", "m1")
                .putExtra("parent_id", "501");
        final ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        EditText input = (EditText) reply.findViewById(R.id.edit_comment);
        input.setText("同意，IMAX效果太好了");
        withText(reply.getWindow().getDecorView(), "发表").performClick();
        waitFor(new Check() {
            public boolean done() {
                return reply.isFinishing();
            }
        });
        assertEquals(200, shadowOf(reply).getResultCode());
        assertTrue(shadowOf(reply).getResultIntent().getStringExtra("post").contains("同意，IMAX效果太好了"));
        // the reply quotes the comment it answers, as the comment list shows it above the reply
        PostVO posted = JsonHelper.getInstance().fromJson(shadowOf(reply).getResultIntent().getStringExtra("post"), PostVO.class);
        assertEquals("画面震撼，值得IMAX。", posted.getBuild_list().get(0).getBody());
    }

    @Test
    public void aRefusedReplyCanBePostedAgain() throws Exception {
        signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class).putExtra("movieId", "m1")
                .putExtra("parent_id", "501");
        ReplyActivity reply = Robolectric.buildActivity(ReplyActivity.class, intent).setup().get();
        // six spaces pass the screen's length check; the server refuses a reply without words
        ((EditText) reply.findViewById(R.id.edit_comment)).setText("      ");
        final View post = withText(reply.getWindow().getDecorView(), "发表");
        post.performClick();
        assertFalse(post.isEnabled());
        waitFor(new Check() {
            public boolean done() {
                return post.isEnabled();
            }
        });
        assertTrue(post.isEnabled());
        assertFalse(reply.isFinishing());
    }

    @Test
    public void posterModeShowsTheMoviesOnCards() throws Exception {
        final TabMoviesActivity tab = Robolectric.buildActivity(TabMoviesActivity.class).setup().get();
        assertTrue(shows(tab, "星河彼岸"));
        TabMoviesActivity.getModeButton(tab).performClick();
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
        final ViewGroup pager = (ViewGroup) tab.findViewById(R.id.viewpager);
        assertTrue(pager.isShown());
        assertTrue(pager.getChildCount() > 0);
        assertEquals("星河彼岸", TabMoviesActivity.getNameText(tab).getText().toString());
    }

    /**
     * All comments of a film without hot ones (no screen of the app starts it: opened with the extras it reads): a row
     * shows its writer, date and 踩, and 暂无热门评论 stands above the rows, not over them.
     */
    @Test
    @Config(application = NTESMovieApp.class)
    public void allCommentsRowsShowTheirDateAndTheHintStandsClear() throws Exception {
        // the application started before the server setting was saved
        NTESMovieRequestData.setHost(server.host());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("data", "{\"id\":\"m1\",\"name\":\"星河彼岸\"}").putExtra("hotitems", new ArrayList<PostVO>());
        final AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().visible().get();
        final ListView list = AllCommentActivity.getCommentListView(all);
        waitFor(new Check() {
            public boolean done() {
                return list.getChildCount() > 1;
            }
        });
        View row = list.getChildAt(0);
        TextView date = (TextView) row.findViewById(R.id.date);
        assertTrue(date.isShown() && date.getWidth() > 0 && date.getText().length() > 0);
        assertTrue(row.findViewById(R.id.img_cai).getWidth() > 0);
        View hint = all.findViewById(R.id.all_no_comments_hot);
        int[] at = new int[2], first = new int[2];
        hint.getLocationInWindow(at);
        row.getLocationInWindow(first);
        assertTrue(hint.isShown() && at[1] + hint.getHeight() <= first[1]);
    }
}
