package com.netease.movie.movies;

import static com.netease.movie.movies.MoviesScreensTest.shows;
import static com.netease.movie.movies.MoviesScreensTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.AllCommentActivity;
import com.netease.movie.activities.MovieDetailActivity;
import com.netease.movie.activities.weibo.WeiboContentEditActivity;
import com.netease.movie.comment.Post;
import com.netease.movie.document.PostVO;
import com.netease.movie.requests.AddCommentRequest;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.requests.ReplyCommentRequest;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.server.TicketServer;
import com.netease.movie.tickets.TicketsEnv;
import com.netease.movie.plugin.UIRouter;
import com.netease.movie.share.SharePlatform;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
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
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.netease.movie.movies.MoviesScreensTest.Check;

import unnamed.AccountManager2;
import unnamed.AppServices;
import unnamed.JsonHelper;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

/**
 * The movie detail's actions (score, want to see, share, the comment broadcast) and the
 * all-comments screen with its report and share, against the ticket server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MovieDetailActionsTest {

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

    @Test
    public void aScoreGivenInTheDetailIsSentAndMarksTheMovieScored() throws Exception {
        MoviesScreensTest.signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail, "1.5K"));
        detail.findViewById(R.id.linearJudgeScore).performClick();
        PopupWindow grade = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((RatingBar) grade.getContentView().findViewById(R.id.ratingbar)).setRating(4.0f);
        assertTrue(((TextView) grade.getContentView().findViewById(R.id.grade)).getText().toString().startsWith("8分"));
        grade.getContentView().findViewById(R.id.commit).performClick();
        waitFor(new Check() {
            public boolean done() {
                return server.calls().toString().contains("movie_givescore");
            }
        });
        assertTrue(server.calls().toString().contains("movie_givescore"));
        assertEquals("8", MovieDataManager.findMovieScore(MovieDetailActivity.getMovieItem(detail)).getgrade());
        // then it offers to share the score
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != grade);
    }

    @Test
    public void theCommentBroadcastReloadsTheDetailsComments() throws Exception {
        MoviesScreensTest.signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m2");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return MovieDetailActivity.getCommentAdapter(detail).getChildPosts().size() == 2;
            }
        });
        // A comment written outside the screen (the circle writes them), then its broadcast.
        final NetworkResponse[] added = new NetworkResponse[1];
        new AddCommentRequest("m2", "结尾的长镜头久久难忘").StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                added[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return added[0] != null;
            }
        });
        assertTrue(added[0].isSuccess());
        RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("com.netease.movie.activities.moviedetail.comment").putExtra("newComment", true));
        waitFor(new Check() {
            public boolean done() {
                List<Post> latest = MovieDetailActivity.getCommentAdapter(detail).getChildPosts().size() < 2 ? null
                        : MovieDetailActivity.getCommentAdapter(detail).getChildPosts().get(1);
                return latest != null && latest.size() > 0 && "结尾的长镜头久久难忘".equals(latest.get(0).getText());
            }
        });
        List<Post> latest = MovieDetailActivity.getCommentAdapter(detail).getChildPosts().get(1);
        assertEquals("结尾的长镜头久久难忘", latest.get(0).getText());
    }

    /** The all-comments screen of a movie, opened with the movie and no hot comments. */
    private AllCommentActivity openAllComments(String movieId) throws Exception {
        return openAllComments(movieId, 2);
    }

    private AllCommentActivity openAllComments(String movieId, final int comments) throws Exception {
        final NetworkResponse[] movie = new NetworkResponse[1];
        new GetMovieDetailInfoRequest(movieId).StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                movie[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return movie[0] != null;
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AllCommentActivity.class)
                .putExtra("data", JsonHelper.getInstance().toJson(((MovieDetailInfoResponse) movie[0]).getObject()))
                .putExtra("hotitems", new ArrayList<PostVO>());
        final AllCommentActivity all = Robolectric.buildActivity(AllCommentActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return AllCommentActivity.getLatestComments(all).size() == comments;
            }
        });
        return all;
    }

    @Test
    public void allCommentsListsTheMoviesLatestComments() throws Exception {
        AllCommentActivity all = openAllComments("m1");
        // the rows of the list hold the movie's posts, the latest first
        assertEquals(Arrays.asList(502, 501), postsListed(all));
        assertEquals("故事节奏稍慢，但结尾很好。", ((PostVO) AllCommentActivity.getLatestComments(all).get(0)).getBody());
    }

    private static List<Integer> postsListed(AllCommentActivity all) {
        ListView list = AllCommentActivity.getCommentListView(all);
        List<Integer> ids = new ArrayList<Integer>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View ding = list.getAdapter().getView(i, null, list).findViewById(R.id.img_ding);
            if (ding != null && ding.getTag() instanceof PostVO) {
                ids.add(((PostVO) ding.getTag()).getPost_id());
            }
        }
        return ids;
    }

    @Test
    public void aCommentIsReportedWithTheReasonPicked() throws Exception {
        MoviesScreensTest.signIn(server);
        final AllCommentActivity all = openAllComments("m1");
        ListView list = AllCommentActivity.getCommentListView(all);
        int position = -1;
        View row = null;
        for (int i = 0; i < list.getAdapter().getCount() && row == null; i++) {
            View v = list.getAdapter().getView(i, null, list);
            View ding = v.findViewById(R.id.img_ding);
            if (ding != null && ding.getTag() instanceof PostVO && ((PostVO) ding.getTag()).getPost_id() == 501) {
                row = v;
                position = i;
            }
        }
        assertTrue("no row of comment 501", row != null);
        list.performItemClick(row, position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.linDialogAction04).performClick();
        PopupWindow reasons = AllCommentActivity.getReportPopWindow(all);
        assertTrue(reasons.isShowing());
        ListView reasonList = (ListView) reasons.getContentView().findViewById(R.id.listReportPopwindow);
        View second = reasonList.getAdapter().getView(1, null, reasonList);
        assertEquals("淫秽色情", ((TextView) second.findViewById(R.id.textListReport)).getText().toString());
        reasonList.performItemClick(second, 1, 1);
        assertTrue(!reasons.isShowing());
        waitFor(new Check() {
            public boolean done() {
                return server.calls().toString().contains("comment_report");
            }
        });
        assertTrue(server.calls().toString().contains("comment_report"));
    }

    @Test
    public void aCommentSharedToWeChatHandsWeChatItsPicture() throws Exception {
        MoviesScreensTest.signIn(server);
        AllCommentActivity all = openAllComments("m1");
        ListView list = AllCommentActivity.getCommentListView(all);
        int position = -1;
        for (int i = 0; i < list.getAdapter().getCount() && position < 0; i++) {
            View ding = list.getAdapter().getView(i, null, list).findViewById(R.id.img_ding);
            position = ding != null && ding.getTag() instanceof PostVO ? i : -1;
        }
        list.performItemClick(list.getAdapter().getView(position, null, list), position, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.linDialogAction02).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridview);
        // the server's picture for the comment, and the points the share earned
        WXMediaMessage message = sharedToWeChat(grid);
        assertTrue(message.mediaObject instanceof WXImageObject);
        assertEquals(5, all.scrollOffset);
    }

    @Test
    public void aQuotedFloorSharedToWeChatClosesItsWaitDialog() throws Exception {
        MoviesScreensTest.signIn(server);
        final NetworkResponse[] replied = new NetworkResponse[1];
        new ReplyCommentRequest("m1", "同意，IMAX效果太好了", "501").StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                replied[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return replied[0] != null;
            }
        });
        AllCommentActivity all = openAllComments("m1", 3);
        ListView list = AllCommentActivity.getCommentListView(all);
        ViewGroup floors = null;
        for (int i = 0; i < list.getAdapter().getCount() && floors == null; i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(R.id.sub_floors);
            floors = row instanceof ViewGroup && ((ViewGroup) row).getChildCount() > 0 ? (ViewGroup) row : null;
        }
        // the quoted comment's floor tapped, then share, then WeChat
        floors.getChildAt(0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.linDialogAction02).performClick();
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridview);
        WXAPIFactory.sent = null;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue(wait.isShowing());
        waitFor(new Check() {
            public boolean done() {
                return WXAPIFactory.sent != null;
            }
        });
        assertTrue(WXAPIFactory.sent != null);
        assertFalse(wait.isShowing());
    }

    /** WeChat, the first platform of the share grid, tapped: the message WeChat is handed. */
    private static WXMediaMessage sharedToWeChat(GridView grid) throws InterruptedException {
        assertEquals(SharePlatform.WECHAT, grid.getAdapter().getItem(0));
        WXAPIFactory.sent = null;
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        waitFor(new Check() {
            public boolean done() {
                return WXAPIFactory.sent != null;
            }
        });
        return ((SendMessageToWX.Req) WXAPIFactory.sent).message;
    }

    @Test
    @Config(application = NTESMovieApp.class)
    public void aCommentRowsCountTappedWhereDrawnOpensItsPost() throws Exception {
        NTESMovieRequestData.setHost(server.host());
        ListView list = detailsComments();
        // the links the bus hands on, as the circle plugin's router would be asked to open them
        final List<String> opened = new ArrayList<String>();
        AppServices.getInstance().uiBusService.register(new UIRouter() {
            public boolean openUri(Uri uri, Bundle data) {
                return opened.add(uri.toString());
            }

            public boolean openUri(String uri, Bundle data) {
                return opened.add(uri);
            }

            public boolean verifyUri(Uri uri) {
                return true;
            }
        });
        TicketsEnv.tap(MoviesScreensTest.withText(list, "评论"));
        // the post opens with the keyboard up to write the first comment (not the row's own link)
        assertEquals(1, opened.size());
        assertTrue(opened.get(0), opened.get(0).matches(
                "movieticket163.appinterface://circlePostDetail\\?postId=50\\d&pull_keyboard=true&scroll_top=false"));
    }

    @Test
    public void wantToSeeInTheDetailAddsTheMovieForTheSignedInUser() throws Exception {
        MoviesScreensTest.signIn(server);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m4");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return MovieDetailActivity.getMovieItem(detail) != null;
            }
        });
        assertTrue(!MovieDataManager.isWanted(MovieDetailActivity.getMovieItem(detail)));
        detail.findViewById(R.id.linearWantToSee).performClick();
        assertTrue(MovieDataManager.isWanted(MovieDetailActivity.getMovieItem(detail)));
        waitFor(new Check() {
            public boolean done() {
                return server.calls().toString().contains("/mail");
            }
        });
        assertTrue(server.calls().toString().contains("/mail"));
    }

    @Test
    public void theDetailsShareOffersThePlatformsAndHandsWeChatTheFilm() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail, "1.5K"));
        detail.findViewById(R.id.share_detail).performClick();
        PopupWindow share = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(share.isShowing());
        GridView grid = (GridView) share.getContentView().findViewById(R.id.gridview);
        assertEquals(7, grid.getAdapter().getCount());
        // WeChat is handed the film, and the share's waiting dialog is gone
        WXMediaMessage message = sharedToWeChat(grid);
        assertTrue(message.title + " / " + message.description, (message.title + message.description).contains("星河彼岸"));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    @Config(application = NTESMovieApp.class)
    public void theDetailsWeiboShareIsPostedToTheBoundWeibo() throws Exception {
        // the application started (with its plugin framework) before the server setting was saved
        NTESMovieRequestData.setHost(server.host());
        // the data's weibo account, bound as the weibo binding keeps it
        AccountManager2.getInstance().saveToken(1, "weibo-token-moviefan", "weibo-secret-moviefan");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        assertTrue(shows(detail, "1.5K"));
        detail.findViewById(R.id.share_detail).performClick();
        Intent edit = weiboEditStarted();
        assertTrue(edit.getStringExtra("img_url").length() > 0);
        final WeiboContentEditActivity screen = Robolectric.buildActivity(WeiboContentEditActivity.class, edit).setup().get();
        final TextView content = (TextView) screen.findViewById(R.id.weibo_content);
        waitFor(new Check() {
            public boolean done() {
                return content.length() > 0;
            }
        });
        sharedFrom(screen);
        Map<String, Object> posted = server.weibo().statuses().get(0);
        assertEquals(content.getText().toString(), posted.get("text"));
        assertEquals("影迷小王", ((Map<?, ?>) posted.get("user")).get("screen_name"));
    }

    /** The film m1's detail, its two comments loaded: its list, scrolled down to the comments. */
    static ListView detailsComments() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class).putExtra("mMovieId", "m1");
        final MovieDetailActivity detail = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
        waitFor(new Check() {
            public boolean done() {
                return MovieDetailActivity.getCommentAdapter(detail).getChildPosts().size() == 2;
            }
        });
        ListView list = (ListView) detail.findViewById(R.id.movieCommentList);
        list.setSelection(list.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
        return list;
    }

    /**
     * 新浪微博, the fifth platform of the share grid shown, tapped: the share's picture is fetched
     * first, then the plugin framework starts the weibo edit screen, whose intent this is.
     */
    static Intent weiboEditStarted() throws InterruptedException {
        GridView grid = (GridView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.gridview);
        assertEquals(SharePlatform.WEIBO, grid.getAdapter().getItem(4));
        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 0);
        waitFor(new Check() {
            public boolean done() {
                return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
            }
        });
        Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue("no edit screen, toast: " + ShadowToast.getLatestToast(), edit != null);
        assertEquals(WeiboContentEditActivity.class.getName(), edit.getComponent().getClassName());
        return edit;
    }

    /** The weibo edit screen's 分享 tapped where drawn: the screen closes with 分享成功. */
    static void sharedFrom(final WeiboContentEditActivity screen) throws InterruptedException {
        for (int i = 0; i < screen.rightBtnLayout.getChildCount(); i++) {
            if ("分享".equals(((TextView) screen.rightBtnLayout.getChildAt(i)).getText().toString())) {
                TicketsEnv.tap(screen.rightBtnLayout.getChildAt(i));
            }
        }
        waitFor(new Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertEquals("分享成功", ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.textCommentToast)).getText().toString());
    }
}
