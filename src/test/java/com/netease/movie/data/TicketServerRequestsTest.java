package com.netease.movie.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.activities.MyScoreActivity;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.City;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.document.MovieListItem;
import com.netease.movie.document.PostVO;
import com.netease.movie.document.SeatInfoVo;
import com.netease.movie.requests.AddCommentRequest;
import com.netease.movie.requests.AddFavorCinemaRequest;
import com.netease.movie.requests.GetMyWantSeeListRequest;
import com.netease.movie.requests.GetMyWantSeeListRequest$WantSeeListResponse;
import com.netease.movie.requests.WantToSeeRequest;
import com.netease.movie.requests.AssignCouponCodeRequest;
import com.netease.movie.requests.CancelOrderRequest;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.requests.GetArticleRequest;
import com.netease.movie.requests.FeedbackGetMessageRequest;
import com.netease.movie.requests.FeedbackSendImgRequest;
import com.netease.movie.requests.FeedbackSendRequest;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.CollectionAddRequest;
import com.netease.movie.requests.CollectionDetailRequest;
import com.netease.movie.requests.ExchangePointRequest;
import com.netease.movie.requests.GetCircleUserInfoRequest;
import com.netease.movie.requests.GetMovieCommentRequest$CommentsResponse;
import com.netease.movie.requests.GetMovieCommentRequest;
import com.netease.movie.requests.GetMovieDetailInfoRequest;
import com.netease.movie.requests.GetMyScoreRequest;
import com.netease.movie.requests.GetMyScoreRequest$GetMyPointResponse;
import com.netease.movie.requests.GetPayUrlFromOrderListRequest;
import com.netease.movie.requests.GetPayUrlFromOrderListRequest$PayFromOrderListResponse;
import com.netease.movie.requests.GetPaymentWayRequest;
import com.netease.movie.requests.GetPaymentWayRequest$GetPayMethodResponse;
import com.netease.movie.requests.GetUnpaidOrdersRequest;
import com.netease.movie.requests.GroupBuyConfirmRequest;
import com.netease.movie.requests.LDMRefundRequest;
import com.netease.movie.requests.ModifyNickNameRequest;
import com.netease.movie.requests.OrderDetailRequest;
import com.netease.movie.requests.OrderPayRequest;
import com.netease.movie.requests.PayConfirmInfoRequest;
import com.netease.movie.requests.PayConfirmInfoRequest$PayConfirmInfoResponse;
import com.netease.movie.requests.PollMessageRequest;
import com.netease.movie.requests.DiscoverRequest;
import com.netease.movie.requests.GetBannerListRequest;
import com.netease.movie.requests.GetCircleBoardsListRequest;
import com.netease.movie.requests.GetCinemaListRequest;
import com.netease.movie.requests.GetHomeDataRequest;
import com.netease.movie.requests.GetGroupDetailRequest;
import com.netease.movie.requests.GetGrouponListRequest;
import com.netease.movie.requests.GetMoviesRequest;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.requests.GetNearByScheduleRequest;
import com.netease.movie.requests.GetScheduleInCinemaRequest;
import com.netease.movie.requests.GetSeatRequest;
import com.netease.movie.requests.GetStartUpListRequest;
import com.netease.movie.requests.GetUserInfoRequest;
import com.netease.movie.requests.HotCommentRequest;
import com.netease.movie.requests.NTESMovieRequestData;
import com.netease.movie.requests.OrderConfirmRequest;
import com.netease.movie.requests.OrderConfirmRequest$OrderConfirmResponse;
import com.netease.movie.requests.SearchMovieRequest;
import com.netease.movie.response.FeedbackSendResponse;
import com.netease.movie.response.GetCinemaResponse;
import com.netease.movie.response.GetScheduleInCinemaResponse;
import com.netease.movie.response.MovieDetailInfoResponse;
import com.netease.movie.response.MoviesListResponse;
import com.netease.movie.response.SearchMovieResponse;
import com.netease.movie.server.TicketServer;
import com.netease.urs.auth.URSAuth;
import com.netease.urs.event.OnURSLoginListener;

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
import java.util.List;

import unnamed.HttpRequestTask;
import unnamed.MovieDataManager;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's request, parser and response classes against the ticket server replacement.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TicketServerRequestsTest {

    private TicketServer server;
    private String defaultBaseUrl;

    @Before
    public void setUp() throws Exception {
        server = TicketServer.start();
        Application app = RuntimeEnvironment.getApplication();
        new com.netease.movie.prefs.AppPreferences(app).saveHost(server.host());
        AppContext.getInstance().setContext(app);
        MovieDataManager.getInstance().init(app);
        // The URS sign-in is readied as the application does it, against the replacement.
        URSAuth.getInstance().setTest(true);
        URSAuth.getInstance().setTestIP(server.host());
        URSAuth.getInstance().initMobApp(app, "movie_client", AppConfig.VERSION);
        waitFor(new Check() {
            public boolean done() {
                return URSAuth.getInstance().getCachedID().length() > 0;
            }
        });
        defaultBaseUrl = NTESMovieRequestData.BASE_URL;
    }

    @After
    public void tearDown() {
        NTESMovieRequestData.BASE_URL = defaultBaseUrl;
        server.stop();
    }

    /** Starts a request as the screens do and waits for its answer on the main thread. */
    static NetworkResponse run(HttpRequestTask task) throws InterruptedException {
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
        return answer[0];
    }

    /** Signs in through the URS sign-in, as the login screen does. */
    private void signIn(String user, String password) throws InterruptedException {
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
    }

    interface Check {
        boolean done();
    }

    private static void waitFor(Check check) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (!check.done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", check.done());
    }

    private static List<String> names(MovieListItem[] movies) {
        List<String> r = new ArrayList<String>();
        for (MovieListItem m : movies) {
            r.add(m.getId());
        }
        return r;
    }

    @Test
    public void startScreenGetsPicturesAndActivities() throws Exception {
        NetworkResponse r = run(new GetStartUpListRequest());
        assertTrue(r.isSuccess());
        GetStartUpListRequest.GetStartupListResponse res = (GetStartUpListRequest.GetStartupListResponse) r;
        assertTrue(res.getStartupList()[0].getPicLargePath().startsWith("http://" + server.host() + "/img/"));
        assertEquals("周三半价", res.getActivityList()[0].getName());
    }

    @Test
    public void homePageHasTheShowingFilmsAndTheArticles() throws Exception {
        GetHomeDataRequest.GetHomeDataResponse home = (GetHomeDataRequest.GetHomeDataResponse) run(new GetHomeDataRequest());
        assertEquals(3, home.getHomeData().getMovieList().size());
        assertTrue(home.getHomeData().getMovieList().get(0).getIsAvailableInCurrentCity());
        assertEquals("a1", home.getHomeData().getArticleList().get(0).getId());
    }

    @Test
    public void discoverPageHasBannersAndEntries() throws Exception {
        GetBannerListRequest.GetBannerListResponse banners = (GetBannerListRequest.GetBannerListResponse) run(
                new GetBannerListRequest("110000"));
        assertEquals("周三半价", banners.getBannerList().get(0).getName());
        DiscoverRequest.DiscoverResponse entries = (DiscoverRequest.DiscoverResponse) run(new DiscoverRequest());
        assertEquals(2, entries.getList().size());
    }

    @Test
    public void circleBoardsAreGivenWithoutASignIn() throws Exception {
        GetCircleBoardsListRequest.BoardsListResponse1 boards = (GetCircleBoardsListRequest.BoardsListResponse1) run(
                new GetCircleBoardsListRequest());
        assertEquals(100, boards.getRetcode());
        assertEquals("科幻迷", boards.getBoards().get(0).getBoardName());
    }

    @Test
    public void cityBaseDataListsCitiesDistrictsAndSubway() throws Exception {
        NetworkResponse r = run(new CityBaseInfoRequest());
        assertTrue(r.isSuccess());
        CityBaseInfoRequest.CityBaseResponse res = (CityBaseInfoRequest.CityBaseResponse) r;
        assertEquals("鞍山市", res.getCityList()[0].getName());
        assertEquals(3, res.getDistrictList().length);
        assertEquals("s-bj-1", res.getSubwayList()[0].getStationList()[0].getId());
    }

    @Test
    public void moviesAreListedForTheChosenCity() throws Exception {
        run(new CityBaseInfoRequest());
        MovieDataManager.getInstance().getUserInfo().setCity("上海");
        MoviesListResponse showing = (MoviesListResponse) run(new GetMoviesRequest(true));
        assertEquals(java.util.Arrays.asList("m1", "m3"), names(showing.getList()));
        assertTrue(showing.getList()[0].isAvailable());
        MoviesListResponse coming = (MoviesListResponse) run(new GetMoviesRequest(false));
        assertEquals(java.util.Arrays.asList("m4"), names(coming.getList()));
    }

    @Test
    public void searchFindsByKeywordAndAnswersAnEmptyList() throws Exception {
        SearchMovieResponse found = (SearchMovieResponse) run(new SearchMovieRequest("110000", "星河"));
        assertEquals(java.util.Arrays.asList("m1"), names(found.getList()));
        SearchMovieResponse none = (SearchMovieResponse) run(new SearchMovieRequest("110000", "极速"));
        assertTrue(none.isSuccess());
        assertEquals(0, none.getList().length);
    }

    @Test
    public void cinemasOfACityAndTheirSchedules() throws Exception {
        GetCinemaResponse cinemas = (GetCinemaResponse) run(new GetCinemaListRequest("110000", "39.9", "116.4", null));
        List<String> ids = new ArrayList<String>();
        for (Cinema c : cinemas.getCinemaList()) {
            ids.add(c.getId());
        }
        assertEquals(java.util.Arrays.asList("c1", "c2"), ids);
        GetScheduleInCinemaResponse schedules = (GetScheduleInCinemaResponse) run(new GetScheduleInCinemaRequest("c1", "m1"));
        assertEquals("星光影城(三里屯店)", schedules.getCinema().getName());
        assertEquals("19:30", schedules.getTicketUnitList()[0].getTicketList()[0].getShowTime());
        // today, in the form the date tabs and the seat screen read (yyyyMMdd)
        assertEquals(new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(new java.util.Date()),
                schedules.getTicketUnitList()[0].getShowDate());
    }

    @Test
    public void showingsNearAPlaceAreTodaysInTheCinemasWithinTheDistance() throws Exception {
        GetNearByScheduleRequest.GetNearByScheduleResponse near = (GetNearByScheduleRequest.GetNearByScheduleResponse) run(
                new GetNearByScheduleRequest("39.936", "116.454", "3.0"));
        List<String> found = new ArrayList<String>();
        for (GetNearByScheduleRequest.NearByItem item : near.getGroupList()) {
            found.add(item.getCinemaId() + " " + item.getShowTime());
        }
        assertEquals(java.util.Arrays.asList("c1 19:30", "c1 20:10"), found);
    }

    @Test
    public void aSeatOnceOrderedIsTakenAndTheOrderIsListed() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        GetSeatRequest.GetSeatResponse before = (GetSeatRequest.GetSeatResponse) run(new GetSeatRequest("t2", ""));
        SeatInfoVo.SeatInfo seat = before.getSeatInfoVo().getSeatList()[0].columnList[0];
        assertFalse(seat.isLocked());

        OrderConfirmRequest$OrderConfirmResponse order = (OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest(before.getSeatInfoVo().getLockFlagId(), "t2", "1:1", null));
        assertTrue(order.isSuccess());
        assertEquals("老城旧事", order.getOrderPayVo().getMovieName());

        GetSeatRequest.GetSeatResponse after = (GetSeatRequest.GetSeatResponse) run(new GetSeatRequest("t2", ""));
        assertTrue(after.getSeatInfoVo().getSeatList()[0].columnList[0].isLocked());
        NetworkResponse again = run(new OrderConfirmRequest(before.getSeatInfoVo().getLockFlagId(), "t2", "1:1", null));
        assertFalse(again.isSuccess());

        GetMyOrdersRequest.MyOrdersResponse mine = (GetMyOrdersRequest.MyOrdersResponse) run(new GetMyOrdersRequest());
        assertEquals(order.getOrderPayVo().getOrderId(), mine.getOrderList()[0].getOrderId());
    }

    @Test
    public void aCancelledOrderGivesItsSeatsBack() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        OrderConfirmRequest$OrderConfirmResponse order = (OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest("lock-t5", "t5", "2:3,2:4", null));
        assertTrue(run(new CancelOrderRequest(order.getOrderPayVo().getOrderId())).isSuccess());
        GetSeatRequest.GetSeatResponse seats = (GetSeatRequest.GetSeatResponse) run(new GetSeatRequest("t5", ""));
        assertFalse(seats.getSeatInfoVo().getSeatList()[1].columnList[2].isLocked());
    }

    @Test
    public void couponsOfTheUserAndACodeExchangedOnce() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        GetMyCouponRequest.MyCouponResponse valid = (GetMyCouponRequest.MyCouponResponse) run(
                new GetMyCouponRequest(GetMyCouponRequest.TYPE_AVAIALBLE));
        assertEquals(1, valid.getCodeList().length);
        assertTrue(run(new AssignCouponCodeRequest("GIFT2026", "")).isSuccess());
        assertFalse(run(new AssignCouponCodeRequest("GIFT2026", "")).isSuccess());
        GetMyCouponRequest.MyCouponResponse after = (GetMyCouponRequest.MyCouponResponse) run(
                new GetMyCouponRequest(GetMyCouponRequest.TYPE_AVAIALBLE));
        assertEquals(2, after.getCodeList().length);
    }

    @Test
    public void articlesOfATagAndTheVersionCheck() throws Exception {
        GetArticleRequest.GetArticleResponse news = (GetArticleRequest.GetArticleResponse) run(new GetArticleRequest(1, "t-news"));
        assertEquals(2, news.getArticleList().size());
        CheckVersionRequest.VersionCheckResponse version = (CheckVersionRequest.VersionCheckResponse) run(new CheckVersionRequest());
        assertTrue(version.getVersion().matches("\\d+(\\.\\d+)+"));
    }

    @Test
    public void groupBuysOfACityAndTheirDetail() throws Exception {
        GetGrouponListRequest.GrouponListResponse list = (GetGrouponListRequest.GrouponListResponse) run(
                new GetGrouponListRequest("110000", "116.4", "39.9"));
        assertEquals("g1", list.getGroupbuyList()[0].getId());
        assertEquals(0, ((GetGrouponListRequest.GrouponListResponse) run(new GetGrouponListRequest("310000", "121.4", "31.2")))
                .getGroupbuyList().length);
        GetGroupDetailRequest.GroupBuyDetailResponse detail = (GetGroupDetailRequest.GroupBuyDetailResponse) run(
                new GetGroupDetailRequest("g1", "110000", "116.4", "39.9"));
        assertEquals("双人观影套餐", detail.getObject().getTitleClient());
    }

    @Test
    public void commentsAreRankedAndAddedForTheSignedInUser() throws Exception {
        HotCommentRequest.HotCommentsResponse hot = (HotCommentRequest.HotCommentsResponse) run(new HotCommentRequest("m1"));
        List<PostVO> posts = hot.getPost_list();
        assertEquals(2, posts.size());
        assertTrue(posts.get(0).getUp_count() >= posts.get(1).getUp_count());

        assertFalse(run(new AddCommentRequest("m1", "好看")).isSuccess());
        signIn("moviefan@mailhost.example", "movie123");
        assertTrue(run(new AddCommentRequest("m1", "好看")).isSuccess());
        assertEquals(3, ((HotCommentRequest.HotCommentsResponse) run(new HotCommentRequest("m1"))).getPost_list().size());
    }

    @Test
    public void aMessageToTheServiceIsAnswered() throws Exception {
        assertEquals(-3, run(new FeedbackGetMessageRequest()).getRetcode());
        FeedbackMessage message = new FeedbackMessage();
        message.setMessage("取票机在哪里？");
        FeedbackSendResponse sent = (FeedbackSendResponse) run(new FeedbackSendRequest(message));
        assertTrue(sent.isSuccess());
        FeedbackGetMessageRequest.FeedbackGetMessageResponse replies =
                (FeedbackGetMessageRequest.FeedbackGetMessageResponse) run(new FeedbackGetMessageRequest());
        // the answer has an id of its own, which the app keeps beside the message sent
        assertFalse(sent.getMsgId().equals(replies.getMsgList()[0].getMsgId()));
        assertFalse(replies.getMsgList()[0].getIsUser());

        // A picture goes to the same service, as a form with the file.
        java.io.File picture = java.io.File.createTempFile("feedback", ".jpg");
        java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
        assertTrue(sendPicture(picture, message).getRetdesc().startsWith("1|"));
    }

    @Test
    public void aPictureThatIsGoneIsNotReportedAsSent() throws Exception {
        FeedbackMessage message = new FeedbackMessage();
        message.setMessage("取票机在哪里？");
        java.io.File picture = java.io.File.createTempFile("feedback", ".jpg");
        picture.delete();
        assertFalse(sendPicture(picture, message).isSuccess());
    }

    /** Sends a feedback picture as the feedback screen does and waits for the answer. */
    private static NetworkResponse sendPicture(java.io.File picture, FeedbackMessage message) throws InterruptedException {
        final NetworkResponse[] uploaded = new NetworkResponse[1];
        new FeedbackSendImgRequest(picture, message).StartRequest(new RequestCallback() {
            public void onRequestComplete(NetworkResponse response) {
                uploaded[0] = response;
            }
        });
        waitFor(new Check() {
            public boolean done() {
                return uploaded[0] != null;
            }
        });
        return uploaded[0];
    }

    @Test
    public void wantToSeeAndFavouriteCinemasAreKeptForTheUser() throws Exception {
        signIn("cinephile@mailhost.example", "film456");
        assertTrue(run(new WantToSeeRequest("m4", null, "310000", "1")).isSuccess());
        GetMyWantSeeListRequest$WantSeeListResponse wants = (GetMyWantSeeListRequest$WantSeeListResponse) run(new GetMyWantSeeListRequest());
        assertEquals(java.util.Arrays.asList("m4"), names(wants.getMovieList()));
        AddFavorCinemaRequest.FavorResponse favour = (AddFavorCinemaRequest.FavorResponse) run(new AddFavorCinemaRequest("c3"));
        assertEquals("c3", favour.getOffen_cinema_ids());
    }

    @Test
    public void userInfoNeedsASignIn() throws Exception {
        NetworkResponse refused = run(new GetUserInfoRequest());
        assertFalse(refused.isSuccess());
        assertEquals(-300, refused.getRetcode());

        signIn("cinephile@mailhost.example", "film456");
        GetUserInfoRequest.UserInfoResponse info = (GetUserInfoRequest.UserInfoResponse) run(new GetUserInfoRequest());
        assertEquals("Cinephile", info.getObj().getNickName());
    }

    @Test
    public void aSignInGetsTheCircleIdAndTheUsersChangesAreKept() throws Exception {
        assertEquals(-300, run(new GetCircleUserInfoRequest()).getRetcode());
        signIn("moviefan@mailhost.example", "movie123");
        GetCircleUserInfoRequest.CircleUserInfoResponse1 circle = (GetCircleUserInfoRequest.CircleUserInfoResponse1) run(
                new GetCircleUserInfoRequest());
        assertEquals(100, circle.getRetcode());
        assertEquals(70001, circle.getUserId());

        ModifyNickNameRequest.ModifyNickNameResponse changed = (ModifyNickNameRequest.ModifyNickNameResponse) run(
                new ModifyNickNameRequest("小王看电影", "13900000009", 1));
        assertEquals("小王看电影", changed.getNickname());
        assertEquals("13900000009", changed.getMobile());
        assertEquals(1, changed.getGender());
        GetUserInfoRequest.UserInfoResponse info = (GetUserInfoRequest.UserInfoResponse) run(new GetUserInfoRequest());
        assertEquals("小王看电影", info.getObj().getNickName());
    }

    @Test
    public void theLoginScreenClosesOnceTheCircleKnowsTheUser() throws Exception {
        final LoginActivity screen = Robolectric.buildActivity(LoginActivity.class,
                new android.content.Intent().putExtra("is_only_login", true)).setup().get();
        ((TextView) screen.findViewById(R.id.user_account)).setText("cinephile@mailhost.example");
        ((TextView) screen.findViewById(R.id.user_password)).setText("film456");
        screen.findViewById(R.id.btnLogin).performClick();
        waitFor(new Check() {
            public boolean done() {
                return screen.isFinishing();
            }
        });
        assertEquals(70002, AppContext.getInstance().getUserInfo().getCircleUserId());
        assertEquals(1000, shadowOf(screen).getResultCode());
    }

    @Test
    public void pointsBuyACouponOnlyWhenTheyCoverIt() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        GetMyScoreRequest$GetMyPointResponse before = (GetMyScoreRequest$GetMyPointResponse) run(new GetMyScoreRequest(""));
        assertEquals("320", before.getUserPoint());
        assertEquals(1, before.getPointExchangeList()[0].getCanExchange());
        assertEquals(0, before.getPointExchangeList()[1].getCanExchange());

        NetworkResponse tooDear = run(new ExchangePointRequest("pe10"));
        assertFalse(tooDear.isSuccess());
        assertEquals("积分不足", tooDear.getRetdesc());
        assertTrue(run(new ExchangePointRequest("pe5")).isSuccess());

        GetMyScoreRequest$GetMyPointResponse after = (GetMyScoreRequest$GetMyPointResponse) run(new GetMyScoreRequest(""));
        assertEquals("220", after.getUserPoint());
        assertEquals("-100", after.getPointDetailList()[0].getNum());
        GetMyCouponRequest.MyCouponResponse coupons = (GetMyCouponRequest.MyCouponResponse) run(
                new GetMyCouponRequest(GetMyCouponRequest.TYPE_AVAIALBLE));
        assertEquals("5元代金券", coupons.getCodeList()[1].getCodeName());
    }

    @Test
    public void myScoreExchangesPointsForTheCouponTheyCover() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        // As the login screen leaves it once signed in.
        MovieDataManager.getInstance().getUserInfo().setLoginStatus(true);
        MyScoreActivity screen = Robolectric.buildActivity(MyScoreActivity.class).setup().visible().get();
        final TextView points = (TextView) screen.findViewById(R.id.my_points_info);
        waitFor(new Check() {
            public boolean done() {
                return points.getText().toString().contains("320");
            }
        });
        ListView list = (ListView) screen.findViewById(R.id.listview);
        View five = null;
        for (int i = 0; five == null && i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list).findViewById(R.id.btn_exchange);
            if (row != null && "100兑换".equals(((TextView) row).getText().toString())) {
                five = row;
            }
        }
        five.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.custom_alert_dialog_positive).performClick();
        waitFor(new Check() {
            public boolean done() {
                return points.getText().toString().contains("220");
            }
        });
        assertTrue(server.calls().contains("/m/exchange_info.html"));
    }

    @Test
    public void thePollAnswersTheNoticesNewerThanTheLastSeen() throws Exception {
        PollMessageRequest.PollMessageResponse news = (PollMessageRequest.PollMessageResponse) run(new PollMessageRequest("0"));
        assertTrue(news.isSuccess());
        assertEquals("5", news.getMessages()[0].getNoticeId());
        PollMessageRequest.PollMessageResponse none = (PollMessageRequest.PollMessageResponse) run(new PollMessageRequest("5"));
        assertFalse(none.isSuccess());
        assertNull(none.getMessages());
    }

    @Test
    public void aClientPayMethodGetsItsPayStringAndTheOrderStaysUnpaid() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        GetPaymentWayRequest$GetPayMethodResponse methods = (GetPaymentWayRequest$GetPayMethodResponse) run(
                new GetPaymentWayRequest(4001, "t4"));
        assertEquals("WXapp", methods.getpayMethodList()[1].getCode());
        OrderConfirmRequest$OrderConfirmResponse order = (OrderConfirmRequest$OrderConfirmResponse) run(
                new OrderConfirmRequest("lock-t4", "t4", "2:2", null));
        String id = order.getOrderPayVo().getOrderId();

        // The fields the WeChat pay code cuts out of the string.
        String wx = ((OrderPayRequest.OrderPayResponse) run(new OrderPayRequest(id, "13800000001", "", "WXapp", null))).getWybPayUrl();
        assertEquals("wx" + id, wx.substring(wx.indexOf("prepayId=") + 9, wx.indexOf("&package")));
        assertEquals(32, wx.substring(wx.indexOf("sign=") + 5).length());
        assertEquals("out_trade_no=" + id,
                ((OrderPayRequest.OrderPayResponse) run(new OrderPayRequest(id, "13800000001", "", "0072app", null))).getWybPayUrl());
        // Paid from the order list, it gets a pay page that the server serves.
        String page = ((GetPayUrlFromOrderListRequest$PayFromOrderListResponse) run(new GetPayUrlFromOrderListRequest(id))).getWybPayUrl();
        assertEquals(200, ((java.net.HttpURLConnection) new java.net.URL(page).openConnection()).getResponseCode());

        OrderDetailRequest.OrderDetailResponse detail = (OrderDetailRequest.OrderDetailResponse) run(new OrderDetailRequest(id));
        assertEquals("0", detail.getOrder().getOrderStatus());
        assertTrue(detail.getOrder().getDisplayTime().matches("\\d\\d\\.\\d\\d\\.\\d\\d 21:00"));
        assertEquals(1, ((GetUnpaidOrdersRequest.UnpaidOrderResponse) run(new GetUnpaidOrdersRequest())).getCnt());
        assertEquals(-201, run(new LDMRefundRequest("", id)).getRetcode());
    }

    @Test
    public void aGroupBuyOrderToPayAgainNamesTheDealItsValidityAndUnitPrice() throws Exception {
        signIn("moviefan@mailhost.example", "movie123");
        GroupBuyConfirmRequest.GroupBuyPayResponse order = (GroupBuyConfirmRequest.GroupBuyPayResponse) run(
                new GroupBuyConfirmRequest("g1", "2", "", "0072app", "13800000001", null, null));
        com.netease.movie.document.OrderPayVo vo = ((PayConfirmInfoRequest$PayConfirmInfoResponse) run(
                new PayConfirmInfoRequest(order.getOrderId()))).getOrderPayVo();
        assertEquals("双人观影套餐", vo.getProductName());
        assertEquals("2027-03-31", vo.getExpireDate());
        assertEquals("69.00", vo.getUniPrice());
    }

    @Test
    public void aFilmsDetailItsCommentsAndAnArticleCollected() throws Exception {
        MovieDetailInfoResponse film = (MovieDetailInfoResponse) run(new GetMovieDetailInfoRequest("m1"));
        assertEquals("星河彼岸", film.getObject().getName());
        GetMovieCommentRequest$CommentsResponse comments = (GetMovieCommentRequest$CommentsResponse) run(
                new GetMovieCommentRequest("m1", ""));
        assertEquals(2, comments.getCommentList().length);

        signIn("moviefan@mailhost.example", "movie123");
        assertTrue(run(new CollectionAddRequest("a2")).isSuccess());
        CollectionDetailRequest.CollectionDetailResponse kept = (CollectionDetailRequest.CollectionDetailResponse) run(
                new CollectionDetailRequest(1));
        assertEquals("a2", kept.getArticleList().get(0).getId());
    }

    @Test
    public void withNoCityListKeptTheBundledCitiesAreRead() {
        for (List<City> cities : java.util.Arrays.asList(MovieDataManager.getInstance().getCityList(),
                AppContext.getInstance().getCityList())) {
            assertEquals(4, cities.size());
            assertEquals("鞍山市", cities.get(0).getName());
            assertEquals("210300", cities.get(0).getCode());
        }
    }

    @Test
    public void anAnswerThatIsNoJsonGivesTheParseError() throws Exception {
        // The server's pictures stand where the film list would be.
        NTESMovieRequestData.BASE_URL = "http://" + server.host() + "/img/";
        MovieDataManager.getInstance().getUserInfo().setCity("北京");
        NetworkResponse r = run(new GetMoviesRequest(true));
        assertFalse(r.isSuccess());
        assertEquals(NetworkResponse.ERR_CODE_JSON_PARSE, r.getRetcode());
    }
}
