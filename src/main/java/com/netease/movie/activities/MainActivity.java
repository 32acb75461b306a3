/*
 * Hosts the app's four-tab main screen and runs the start-up work around it: tab creation,
 * automatic login, city detection, push setup, support-message polling, unpaid-order counts and
 * analytics sessions. onCreate registers a receiver for order broadcasts. onActive then builds the
 * tabs and, unless the activity was launched with FLAG_ACTIVITY_CLEAR_TOP, starts location, push
 * and order requests. Order results come back as broadcasts that the receiver turns into the order
 * badge. Touches below the top of the bottom bar go to a GestureDetector, and single or double
 * taps are rebroadcast 300 ms later with the current tab tag. One shared Handler carries every
 * delayed task, so onDestroy clearing it, together with the destroyed flag, ends the 20-minute
 * message poll and any pending broadcasts.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import unnamed.GpsLocator;
import unnamed.LocationCallback;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.gcm.PollMessageManager;
import com.common.image_loader.LocalImageManager;
import com.common.json.JsonSerializer;
import com.common.location.BaseLocationWrapper;
import com.common.push.Log.AppLog;
import com.common.util.DeviceInfo;
import com.common.util.Tools;
import com.netease.mobileanalysis.MobileAgent;
import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.context.AppContext;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.db.FeedbackMessageStore;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.CityCode;
import com.netease.movie.document.FeedbackMessage;
import com.netease.movie.document.UserInfo;
import com.netease.movie.preference.Preference;
import com.netease.movie.requests.CityBaseInfoRequest;
import com.netease.movie.requests.FeedbackGetMessageRequest;
import com.netease.movie.requests.GetUnpaidOrdersRequest;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.requests.NTESMovieRequester;
import com.netease.movie.requests.RegisterDeviceRequest;
import com.netease.movie.requests.StatNetworkRequest;
import com.netease.movie.response.GeoCodeResponse;
import com.netease.movie.response.LoginResponse;
import com.netease.movie.services.MovieMusic;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;
import com.netease.urs.auth.URSAuth;

import java.io.File;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;

/**
 * Acts as its own LocationCallback for GPS updates, its own RequestCallback for the geocode
 * request and its own gesture listener. Among the gesture callbacks, only onSingleTapUp and
 * onDoubleTap react; the rest return false or do nothing.
 */
@SuppressLint("InflateParams")
public class MainActivity extends CustomTabActivity implements LocationCallback,
        RequestCallback,  GestureDetector.OnGestureListener, GestureDetector.OnDoubleTapListener
{
    /**
     * Static one-shot request to show the first tab: onResume consumes it by asking for tab 0 and
     * resetting it to false.
     */
    public static  boolean type_movie = false;
    /** Whether the circle has news for the user; the circle warning callbacks set it. */
    public static boolean hintVisible = false;
    public static boolean cityLocated = false;

    /**
     * These tag values serve as the TabHost tags given in CreateTab and as the values of the tab
     * query parameter that jump2Tab matches. GROUPONS has no tab of its own and maps to the same
     * index as TEHUI.
     */
    public static final String MOVIE   = "movie";
    public static final String CINEMA = "cinema";
    public static final String MORE    = "more";
    public static final String GROUPONS = "groupons";
    public static final String TEHUI = "kankan";

    /**
     * True until the promotion tab has been opened once; seeded from the isFirstStart preference
     * in onCreate and read by notifyNewtagImageView to show the badge.
     */
    private boolean isTopicNew = false;

    private ImageView mNewTag;

    /**
     * The first stored message, in the store's order, that is neither the user's own nor an
     * automatic response; its id is passed to the next message request.
     */
    private FeedbackMessage latestMsg;

    /**
     * Main-thread handler for every delayed task here: tap broadcasts, the message poll, order
     * notifications and the link popup. onDestroy clears all of them at once.
     */
    private Handler handler = new Handler();

    /**
     * Set in onDestroy so that a message request completing after the activity is gone does not
     * schedule another poll.
     */
    private boolean destroyed = false;

    private TextView mOrderCount;

    private Hashtable<String, Long> mTouchCache = new Hashtable<String, Long>();

    /**
     * Posts the tap broadcast 300 ms later instead of sending it at once. TabClickListener removes
     * a pending single-tap runnable, so a tap that changes tabs does not also reach the new tab as
     * a single tap.
     */
    private void tabAction(int type) {
        if(type == TYPE_SINGLE_TAP) {
            handler.postDelayed(singAction, 300);
        } else {
            handler.postDelayed(doubleAction, 300);
        }
    }
    
    /**
     * Broadcasts a single tap on the bottom bar. It carries the tag of the tab that is current
     * when it runs, under an extra whose key equals the action name.
     */
    private class SingleTapAction implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent("come.netease.movie.ACTION_SINGLE_TAP");
            intent.putExtra("come.netease.movie.ACTION_SINGLE_TAP", currentTabTag);
            sendBroadcast(intent);
        }
    }
    
    
    /**
     * Works like SingleTapAction but for a double tap; receivers tell the two apart only by the
     * action.
     */
    private class DoubleTapAction implements Runnable {

        @Override
        public void run() {
            Intent intent = new Intent("come.netease.movie.ACTION_DOUBLE_TAP");
            intent.putExtra("come.netease.movie.ACTION_DOUBLE_TAP", currentTabTag);
            sendBroadcast(intent);
        }
    }

    /**
     * Keeps currentTabTag in step with the TabHost, logs one analytics event per known tab and
     * does per-tab work on selection.
     */
    private class TabClickListener implements TabHost.OnTabChangeListener {
        public void onTabChanged(String tabId) {

            // Any tab switch cancels a pending exit confirmation, so back must again be pressed
            // twice to leave.
            isExitReady = false;
            currentTabTag = tabId;
            if (currentTabTag.equals(MOVIE)) {

                MobileAnalysis.getInstance().addEvent(
                        "main_tab_movie", "");

            }else  if (currentTabTag.equals(CINEMA)) {

                MobileAnalysis.getInstance().addEvent(
                        "main_tab_cinema", "");

            }
            else  if (currentTabTag.equals(TEHUI)) {
                // Opening the promotion tab hides the new badge. Saving isFirstStart as 1 makes
                // the next onCreate read isTopicNew as false, so the badge stays hidden across
                // launches.
                mNewTag.setVisibility(View.INVISIBLE);
                if (isTopicNew) {
                    isTopicNew = false;

                    Preference.getInstance().save(
                            "isFirstStart", 1);
                }

                MobileAnalysis.getInstance().addEvent(
                        "main_tab_promotion", "");

            } else if (currentTabTag.equals(MORE)) {

                // Refreshes the unpaid-order badge each time the account tab is opened.
                doLoadOrders();
                MobileAnalysis.getInstance().addEvent(
                        "main_tab_account", "");

            } 

            handler.removeCallbacks(singAction);
        }
    }

    private FrameLayout bottom_bar;
    private String currentTabTag;
    private GestureDetector gestureDetector;
    private Location curLocation;
    private SingleTapAction singAction = new SingleTapAction();
    private DoubleTapAction doubleAction = new DoubleTapAction();
    /**
     * Values passed to tabAction; any value other than TYPE_SINGLE_TAP is treated as a double tap.
     */
    public static final int TYPE_SINGLE_TAP = 1;
    public static final int TYPE_DOUBLE_TAP = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab_host);

        // Registered before onActive because onActive can start doLoadOrders, whose result arrives
        // as a NEW_ORDER_NOTIFY broadcast that this receiver turns into the badge. onDestroy
        // unregisters it.
        IntentFilter myIntentFilter = new IntentFilter();
        myIntentFilter.addAction("come.netease.movie.NEW_ORDER_NOTIFY");
        myIntentFilter.addAction("come.netease.movie.ORDER_REFRESH");
        registerReceiver(myBroadcastReceiver, myIntentFilter);

        // A stored 0, or no stored value, means the promotion tab was never opened, so a first
        // launch gives isTopicNew true.
        isTopicNew = Preference.getInstance().getInt(
                "isFirstStart", 0) == 0;

        // Must run after setContentView because it looks up the badge views and builds the tabs
        // inside the inflated layout.
        onActive();

        // dispatchTouchEvent reads this bar's window position on every touch, so it has to be set
        // here before any touch arrives.
        bottom_bar = (FrameLayout) this.findViewById(R.id.bottom_bar);

        MobileAgent.sessionStart(this);

        // The account id of an already stored user tags the analytics session; it stays null when
        // no user info exists.
        String accout = null;
        UserInfo info = AppContext.getInstance().getUserInfo();

        if (null != info) {
            accout = info.getAcountId();
        }

        // Starts with sec true; autoLogin retries once with false if that first attempt fails.
        autoLogin(true);

        MobileAnalysis.getInstance().init(this,
                DeviceInfo.getInstance().getDeviceId(this), accout);
        MobileAnalysis.getInstance().start(this);

        // The activity serves as both gesture and double-tap listener. dispatchTouchEvent feeds
        // this detector only with touches over the bottom bar.
        gestureDetector = new GestureDetector(this, this);
        gestureDetector.setOnDoubleTapListener(this);

        // Starts the message poll, which then reschedules itself every 20 minutes.
        loadServiceMsgFromServer();
        
        // City base data is requested only when AppContext has none cached; the same check is
        // repeated when the user accepts a city change.
        CityBaseInfoRequest.CityBaseResponse cityBaseInfo = AppContext.getInstance().getCityBaseInfo();
        if(cityBaseInfo == null)
        {
        	AppContext.getInstance().requestCityBaseInfo(null);
        }
        
        // resolve the online server address in the background
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Runs on a separate thread because a DNS lookup blocks. AppConfig.IP_ONLINE is
                // replaced only when the resolved address passes Tools.isIpAddress, so on any
                // failure the existing value stays. Both Exception and Error are caught and only
                // printed.
                try {
                    InetAddress address = InetAddress.getByName("api-host.example");
                    String IP_ONLINE = address.getHostAddress();
                    if (Tools.isIpAddress(IP_ONLINE)) {
                        AppConfig.IP_ONLINE = IP_ONLINE;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }catch(Error e){
                    e.printStackTrace();
                }
            }
        }).start();
        // Two seconds after start, opens the link from the movie activity holder in PopWebView.
        // The number of showings is counted in Preference with the link itself as key: with 4
        // stored it is shown once more and 5 is saved, after which it is skipped. Any exception is
        // swallowed.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    //检测urlScheme里面有没有符合条件
                    String url = AppContext.getInstance().getMovieActivityHolder().getDivUrl();
                    if (Tools.isNotEmpty(url)) {
                        //查询这个action有没有播放过。
                        int count = Preference.getInstance().getInt(url);
                        //这个action至多播放5次。
                        if (count < 5) {
                            count++;
                            Preference.getInstance().save(url, count);
                            // The link is carried as the Intent action rather than as data, and
                            // PopWebView is set explicitly as the target.
                            Intent pop = new Intent(url);
                            pop.setClass(MainActivity.this, PopWebView.class);
                            startActivity(pop);
                        }
                    }
                }catch (Exception e){

                }
            }
        }, 2000);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        
        // A push launch takes precedence: its tab comes from the url extra inside
        // showPushMsgDialog, and the intent's data URI is not consulted.
        boolean isFromPush = intent.getBooleanExtra("push", false);
        
        if (isFromPush) {
            showPushMsgDialog(intent);
            MobileAnalysis.getInstance().addEvent(
                    "po", "push_launch");
        }else{
            // Otherwise a deep-link URI picks the tab from its tab query parameter; jump2Tab falls
            // back to the first tab when that parameter is missing.
            Uri urlUri = intent.getData();
            if (null != urlUri) {
                String tab = urlUri.getQueryParameter("tab");
                jump2Tab(tab);
            }
        }
    }

    /**
     * Polls the server for support messages. It finds the reference message in the local store and
     * sends the request with or without that message's id.
     */
    private void loadServiceMsgFromServer() {
        ArrayList<FeedbackMessage> data = FeedbackMessageStore.getInstance().getMessage(null);

        // Scans in the order the store returns and stops at the first message that is neither
        // written by the user nor an automatic response.
        for (int i = 0; i < data.size(); i++)
        {
            FeedbackMessage msg = data.get(i);
            if (!msg.getIsUser() && !msg.isAutoResponse)
            {
                latestMsg = msg;
                break;
            }
        }

        FeedbackGetMessageRequest request;
        if (latestMsg != null)
        {
            request = new FeedbackGetMessageRequest(latestMsg.getMsgId());
        } else
        {
        	request = new FeedbackGetMessageRequest();
        }

        request.StartRequest(new RequestCallback()
        {
			// Schedules the next poll before looking at the result, so a failed request still
			// keeps polling going. The 1200000 ms delay is 20 × 60 × 1000, and the destroyed check
			// ends the chain once onDestroy has run.
			@Override
			public void onRequestComplete(NetworkResponse response) {
				// poll again in 20 minutes
				if (!destroyed)
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run()
					{
						loadServiceMsgFromServer();
					}
				}, 1200000L);

				if (response.isSuccess())
	            {
					FeedbackGetMessageRequest.FeedbackGetMessageResponse res = (FeedbackGetMessageRequest.FeedbackGetMessageResponse)response;
	                // Only a non-empty list is stored. In that case alone the newMsg preference is
	                // set to 1 and NEWMSG is broadcast, so an empty answer leaves any earlier flag
	                // as it was.
	                if(res.getMsgList()!=null && res.getMsgList().length>0)
	                {
	                    FeedbackMessageStore.getInstance().insertOrUpdate(Arrays.asList(res.getMsgList()));
	                    Preference.getInstance().save("newMsg", 1);
	                	sendBroadcast(new Intent("com.netease.movie.action.NEWMSG"));
	                }
	            }
			}
        });
    }

    /**
     * Builds the tabs and runs the start-up work of a fresh launch. A launch with
     * FLAG_ACTIVITY_CLEAR_TOP skips city detection, push setup and order loading but still handles
     * a push extra.
     */
    private void onActive() {

        mNewTag = (ImageView) this.findViewById(R.id.img_new);
        mOrderCount = (TextView) findViewById(R.id.order_count);
        CreateTab();
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) == 0) {
            doCheckCity();
            //读取push的标志位
            boolean isOpen = true;
            // Notifications count as enabled unless the stored isNotifyOpen string is exactly
            // false. When they are disabled, the periodic check is actively unscheduled, not
            // merely left unscheduled.
            String str = LocalImageManager.readLocalStr("isNotifyOpen");
            if (!Tools.isEmpty(str) && "false".equals(str)) {
                isOpen = false;
            }
            if (isOpen) {
                doPushRegister();
                doPollMessage();
                PollMessageManager.scheduleCheck(this);
            } else {
                PollMessageManager.unscheduleCheck(this);
            }

            doLoadOrders();
        }

        boolean isFromPush = getIntent().getBooleanExtra("push", false);
        if (isFromPush) {
            showPushMsgDialog(getIntent());
            MobileAnalysis.getInstance().addEvent(
                    "po", "push_launch");
        }

    }

    /**
     * Fetches unpaid-order counts and reports them as a NEW_ORDER_NOTIFY broadcast 100 ms later,
     * whether or not the request succeeded.
     */
    private void doLoadOrders() {
        GetUnpaidOrdersRequest request = new GetUnpaidOrdersRequest();
        request.StartRequest(new RequestCallback() {

            // Each request gets its own callback, so these fields hold one answer. A value of -1
            // is what a failed request reports.
            int newOrdercount  = -1;
            int seatCount  = -1;
            int couponCount = -1;
            int grouponCount = -1;

            @Override
            public void onRequestComplete(NetworkResponse response) {
                if (response != null && response.isSuccess()
                        && response instanceof GetUnpaidOrdersRequest.UnpaidOrderResponse) {
                    GetUnpaidOrdersRequest.UnpaidOrderResponse res = (GetUnpaidOrdersRequest.UnpaidOrderResponse) response;
                    newOrdercount  = res.getCnt();
                    // The breakdown is used only when exactly three counts arrive, read as seats,
                    // coupons and groupons in that order. Otherwise those three stay -1 while the
                    // total may still be set.
                    if(res.getCntList()!=null && res.getCntList().length==3)
                    {
                        seatCount = res.getCntList()[0];
                        couponCount = res.getCntList()[1];
                        grouponCount = res.getCntList()[2];
                    }
                }

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        // myBroadcastReceiver reads only count; the three breakdown extras travel
                        // in the same broadcast for any other receiver of this action.
                        Intent intent = new Intent("come.netease.movie.NEW_ORDER_NOTIFY");
                        intent.putExtra("count", newOrdercount);
                        intent.putExtra("count1", seatCount);
                        intent.putExtra("count2", couponCount);
                        intent.putExtra("count3", grouponCount);
                        sendBroadcast(intent);

                    }
                }, 100);
            }
        });
    }

    /**
     * Asks the application's Baidu location client for one position and saves it. If the position
     * names a city, it records the city code and may offer a city switch; nothing happens when the
     * client is absent.
     */
    private void doCheckCity() {
        final NTESMovieApp app = (NTESMovieApp) getApplication();
        if (app != null && null != app.mLocationClient) {

            app.locate(new BDLocationListener() {

                @Override
                public void onReceivePoi(BDLocation poi) {

                }

                @Override
                public void onReceiveLocation(BDLocation location) {
                    // Stopping the client and unregistering this listener on the first result
                    // makes the request one-shot.
                    app.mLocationClient.stop();
                    app.mLocationClient.unRegisterLocationListener(this);
                    if (Tools.isBaiduGeoSuccess(location)) {
                        BaseLocationWrapper locaiton = new BaseLocationWrapper(
                                location);
                        // showPushMsgDialog later reads this serialized location back from the
                        // BDLocation preference to add longitude and latitude to push links.
                        Preference.getInstance()
                                .save(
                                        "BDLocation",
                                        JsonSerializer.getInstance()
                                                .serialize(locaiton));
                        String city = location.getCity();

                        if (!Tools.isEmpty(city)) {
                            // Appends the 市 suffix when it is missing, so a name with or without
                            // it gives the same CityCode.getCode key.
                            if(!city.endsWith("市")){
                                city=city+"市";
                            }
                            String cityCode = CityCode.getCode(city);

                            // The located city code is stored whether or not the user later
                            // accepts the switch in the dialog.
                            AppContext.getInstance().getUserInfo().setLocationCityCode(cityCode);

                            notifyCityChange(city);
                        }

                    }
                }
            });

        }
    }

    /**
     * Shows or hides the promotion badge according to isTopicNew. It is called from onResume, so
     * the badge reflects the state after each return to this screen.
     */
    private void notifyNewtagImageView() {
        if (isTopicNew) {
            mNewTag.setVisibility(View.VISIBLE);

            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

            param.topMargin = Tools.getPixelByDip(this, 5);
            // Puts the badge just left of the end of the third of four tabs, computed as width/4*3
            // minus width/12 with integer division; a 1080 px screen gives 270*3 - 90 = 720 px.
            param.leftMargin = getResources().getDisplayMetrics().widthPixels
                    / 4 * 3
                    - getResources().getDisplayMetrics().widthPixels
                    / 12;
            param.gravity = Gravity.TOP | Gravity.LEFT;
            mNewTag.setLayoutParams(param);
            mNewTag.invalidate();
        } else {
            mNewTag.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Offers to switch to the located city when it differs from the city saved under
     * selected_city. A missing saved value also counts as different, so the first located city
     * prompts.
     */
    private void notifyCityChange(final String currentCity) {
        String userInput = Preference.getInstance().getString(
                "selected_city");

        if (!Tools.isEmpty(currentCity) && !currentCity.equals(userInput)) {
            // show dialog :
            try {
                String hint = getString(R.string.change_city_hint);
                // replaceAll puts the city in place of every # in the string resource.
                hint = hint.replaceAll("#", currentCity);
                // The previous selection, possibly null, which the cancel button writes back to
                // the user info.
                final String userCity = userInput;
                
                CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                        this)
                        .setTitle(getString(R.string.select_city))
                        .setMessage(hint)
                        .setPositiveButton(getString(R.string.change),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        AppContext.getInstance().getUserInfo()
                                                .setCity(currentCity);
                                        AppContext.getInstance().getUserInfo()
                                                .save();
                                        CityBaseInfoRequest.CityBaseResponse cityBaseInfo = AppContext.getInstance().getCityBaseInfo();
                                        if(cityBaseInfo == null)
                                        {
                                        	AppContext.getInstance().requestCityBaseInfo(null);
                                        }
                                        Intent intent = new Intent(
                                                "city_changed");
                                        sendBroadcast(intent);

                                        // Saving the new city under selected_city stops the same
                                        // located city from prompting again on a later launch.
                                        Preference.getInstance().save(
                                                "selected_city",
                                                currentCity);
                                    }
                                })
                        .setNegativeButton(getString(R.string.cancel),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                            int which) {
                                        AppContext.getInstance().getUserInfo()
                                                .setCity(userCity);
                                        AppContext.getInstance().getUserInfo()
                                                .save();
                                    }
                                }).setCancelable(false);

                // The dialog is not cancelable, so it ends only through one of its two buttons.
                // Any exception while building or showing it is printed and the prompt is skipped.
                builder.create().show();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registers this device for push with an empty argument and no callback, so its result is not
     * checked here.
     */
    private void doPushRegister() {
        RegisterDeviceRequest request = new RegisterDeviceRequest("");
        request.StartRequest(null);
    }

    /**
     * Adds four tabs in a fixed order at indexes 0 to 3: movie, cinema, promotion, account.
     * jump2Tab selects by these indexes, so any reordering here must be matched there.
     */
    private void CreateTab() {
        TabHost tabHost = getTabHost();
        // The listener is attached before any tab is added, so currentTabTag is already set when
        // TabHost selects the first added tab.
        getTabHost().setOnTabChangedListener(new TabClickListener());

        if (tabHost != null) {
            View view;
            ImageView image;
            Drawable d;
            // 电影
            view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            image = (ImageView) view.findViewById(R.id.icon);
            d = this.getResources().getDrawable(R.drawable.bg_tab_movie);
            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            tabHost.addTab(tabHost.newTabSpec(MOVIE).setIndicator(view).setContent(new Intent(this, TabMoviesActivity.class)));

            // 影院
            view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            image = (ImageView) view.findViewById(R.id.icon);
            d = this.getResources().getDrawable(R.drawable.bg_tab_cenima);
            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            tabHost.addTab(tabHost.newTabSpec(CINEMA).setIndicator(view).setContent(new Intent(this, TabCinemaActivity.class)));                      

            // 活动
            view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            image = (ImageView) view.findViewById(R.id.icon);
            d = this.getResources().getDrawable(R.drawable.bg_tab_huodong);
            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            Intent loginIntent = new Intent(this, SpecialTopicListActivity.class);
            loginIntent.putExtra("isTab", true);
            tabHost.addTab(tabHost.newTabSpec(TEHUI).setIndicator(view).setContent(loginIntent));

            // 帐户
            view = LayoutInflater.from(this).inflate(R.layout.tab_view, null);
            image = (ImageView) view.findViewById(R.id.icon);
            d = this.getResources().getDrawable(R.drawable.bg_tab_account);
            image.setImageDrawable(d);
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            tabHost.addTab(tabHost.newTabSpec(MORE).setIndicator(view).setContent(new Intent(this, UserTabActivity.class)));

            mTouchCache.put(TEHUI, 0L);
            mTouchCache.put(MORE, 0L);
            mTouchCache.put(CINEMA, 0L);
            mTouchCache.put(MOVIE, 0L);
        }

        // A deep link that launched the activity picks the starting tab, once the tabs exist.
        Uri urlUri = getIntent().getData();
        if (null != urlUri) {
            String tabName = urlUri.getQueryParameter("tab");
            jump2Tab(tabName);
        }
    }

    private void doPollMessage() {
        PollMessageManager.checkLastest(this);
    }

    /**
     * Maps a tab name to a CreateTab index. groupons and kankan both give 2, and null or any
     * unknown name gives 0.
     */
    private void jump2Tab(String tabName) {
        if (MORE.equals(tabName)) {
            getTabHost().setCurrentTab(3);
        } else if (CINEMA.equals(tabName)) {
            getTabHost().setCurrentTab(1);
        } else if (GROUPONS.equals(tabName)){
            getTabHost().setCurrentTab(2);
        } else if (TEHUI.equals(tabName)){
            getTabHost().setCurrentTab(2);
        } else {
            getTabHost().setCurrentTab(0);
        }
    }

    /**
     * A push with a url switches tab and then opens the url in SubTabWebViewActivity, without
     * showing the dialog. Without a url, a dialog appears only if the title or message is
     * non-empty, and its OK button just closes it.
     */
    private void showPushMsgDialog(Intent i) {
        String title = i.getStringExtra("title");
        String message = i.getStringExtra("message");
        String url = i.getStringExtra("url");
        if (!Tools.isEmpty(url)) {
            try {
                Uri urlUri = Uri.parse(url);
                String tab = urlUri.getQueryParameter("tab");
                jump2Tab(tab);
                Intent intent = new Intent(this, SubTabWebViewActivity.class);
                StringBuilder buffer = new StringBuilder(256);
                intent.putExtra("originUrl", url);
                buffer.append(url);
                // Starts the query with ? or continues it with &. With city code 110, page becomes
                // page?cityCode=110, and page?a=1 becomes page?a=1&cityCode=110.
                if(!url.contains("?")){
                    buffer.append("?");
                }else{
                    buffer.append("&");
                }
                // cityCode= is always added and left empty when the user has no city code. The
                // cinema ids and the coordinates saved by doCheckCity are added only when present.
                buffer.append("cityCode=");
                String destinationId = AppContext.getInstance().getUserInfo().getCityCode();
                if (!Tools.isEmpty(destinationId)) {
                    buffer.append(destinationId);
                }
                String offenId = AppContext.getInstance().getUserInfo().getOffen_cinema_ids();
                if (!Tools.isEmpty(offenId)) {
                    buffer.append("&");
                    buffer.append("offen_cinema_ids="+offenId);
                }
                String bdLocationString = Preference.getInstance().getString("BDLocation");
                BaseLocationWrapper loc = JsonSerializer.getInstance().deserialize(bdLocationString, BaseLocationWrapper.class);
                if(loc!=null){
                    buffer.append("&");
                    buffer.append("longitude="+loc.getLongtitude());
                    buffer.append("&");
                    buffer.append("latitude="+loc.getLatitude());
                }
                // The full URL goes as the Intent action, while the unchanged url goes under
                // originUrl.
                intent.setAction(buffer.toString());
                intent.setClass(this, SubTabWebViewActivity.class);
                startActivity(intent);
            } catch (RuntimeException e) {

            } catch (Exception e) {

            }
            // Any failure while building or opening the link is swallowed, and the method returns
            // here either way.
            return;
        }

        if (!Tools.isEmpty(title) || !Tools.isEmpty(message)) {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(
                    this).setTitle(title).setMessage(message).setCancelable(
                    false);

            String okString = this.getString(R.string.ok);
            builder.setPositiveButton(okString,
                    new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
            builder.create().show();
        }
    }
    
    /**
     * Logs in again with the cached token and id, returning early when either is empty. A failure
     * with sec true retries once with sec false. Only when that second attempt fails is the login
     * marked failed and ACTION_LOGGING_FAIL broadcast.
     */
    private void autoLogin(final boolean sec){
        final UserInfo info = AppContext.getInstance().getUserInfo();
        String token = URSAuth.getInstance().getCachedToken();
        String id = URSAuth.getInstance().getCachedID();
        if (!Tools.isNotEmpty(token) || !Tools.isNotEmpty(id))
            return;
        LoginRequest request = new LoginRequest(sec);
        // The logging flag stays true for the whole request and is cleared first in the callback,
        // whatever the outcome.
        info.setLogging(true);
        request.StartRequest(new RequestCallback() {
            @Override
            public void onRequestComplete(NetworkResponse response) {
                info.setLogging(false);
                if (null != response && response.isSuccess()) {
                    LoginResponse res = (LoginResponse) response;
                    // Login status is set even when the response carries no account object; only
                    // with an object are the account fields, session and cookie updated.
                    info.setLoginStatus(true);
                    if (null != res.getObject()) {
                        String acountId = res.getObject().getAccountId();
                        info.setAcountId(acountId);
                        String nickName = res.getObject().getNickName();
                        info.setNickName(nickName);
                        String mobile = res.getObject().getMobile();
                        info.setPhoneNum(mobile);
                        // Cinema ids are overwritten only by a non-empty value, so an empty answer
                        // keeps the ones already stored.
                        if (!Tools.isEmpty(res.getObject().getOffen_cinema_ids())) {
                            info.setOffen_cinema_ids(res.getObject().getOffen_cinema_ids());
                        }
                        info.setSession(res.getObject().getCookie());
                        MobileAnalysis.getInstance().addEvent(
                                "po", "login_success");
                        Tools.setCookie(info.getAcountId(), info.getSession());
                    }
                    // The user is saved and ACTION_LOGGING_SU sent after the fields are set, so
                    // receivers see the new account data.
                    info.save();
                    Intent intent = new Intent("ACTION_LOGGING_SU");
                    sendBroadcast(intent);

                } else {// 登陆失败
                    if(sec){
                        autoLogin(false);
                    }else{
                        AppContext.getInstance().getUserInfo().loginFailed();
                        
                        Intent intent = new Intent("ACTION_LOGGING_FAIL");
                        sendBroadcast(intent);
                    }
                }
            }
        });
    }
    

    /**
     * Passes a touch to the gesture detector only when it lies inside the screen width and below
     * the bottom bar's top edge. The event always continues to super, so tab clicks still work.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        bottom_bar.getLocationInWindow(xy);

        int x = (int) ev.getX();
        int y = (int) ev.getY();

        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        if (x > 0 && x < screenWidth && y > xy[1]) {
            gestureDetector.onTouchEvent(ev);
        }


        return super.dispatchTouchEvent(ev);
    }

    public void onLocationTimeout() {
    }

    /**
     * GPS发生变化
     */
    @Override
    public void onLocation(Location location) {
        // A new geocode is requested only when latitude or longitude moves into a different
        // thousandth-degree bucket. For example, 39.9042 and 39.9049 both floor to 39904 and count
        // as the same place, while 39.9051 gives 39905 and triggers a request.
        if (location != null) {
            AppLog.info("city", "update location: lat = "
                    + location.getLatitude() + ", lon = "
                    + location.getLongitude());
            if (curLocation == null
                    || Math.floor(location.getLatitude() * 1000) != Math
                            .floor(curLocation.getLatitude() * 1000)
                    || Math.floor(location.getLongitude() * 1000) != Math
                            .floor(curLocation.getLongitude() * 1000)) {
                curLocation = location;
                doGeoCode(curLocation);
            }
        }
        // GPS listening stops after every callback, a null location included, so one update ends
        // the listening.
        GpsLocator.getInstance().stopListening();
    }

    private void doGeoCode(Location location) {
        // Coordinates are sent as decimal strings, and the result comes back to this activity's
        // onRequestComplete.
        NTESMovieRequester.getCurAddress("" + location.getLatitude(),
                "" + location.getLongitude(), this);
    }

    /**
     * GEOCode请求返回
     */
    @Override
    public void onRequestComplete(NetworkResponse response) {
        // Only a successful GeoCodeResponse is read here; any other response is ignored.
        if (response != null && response.isSuccess()
                && response instanceof GeoCodeResponse) {
            GeoCodeResponse res = (GeoCodeResponse) response;

            String currentCity = res.address;
            if (!Tools.isEmpty(currentCity)) {
            }
        }
    }


    @Override
    protected void onDestroy() {
        MobileAnalysis.getInstance().stop(this);
        MobileBench.getInstance().endSession(this);

        // Setting destroyed and clearing every handler callback keeps the message poll, pending
        // tap and order broadcasts and the link popup from running after destruction.
        destroyed = true;
        handler.removeCallbacksAndMessages(null);

        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(myBroadcastReceiver);
        
        // Stops the MovieMusic service; a failure there is ignored so the rest of teardown still
        // runs.
        try{
            Intent intent = new Intent(this, MovieMusic.class);
            stopService(intent);
        }catch(Exception e){
            
        }
        
        // Uploads the locally stored ntes_tarce content. The file is deleted only after the upload
        // succeeds, so a failed upload leaves it for a later destroy to send again.
        String ret = LocalImageManager
        .readLocalStr("ntes_tarce");
        if (Tools.isNotEmpty(ret)) {
            StatNetworkRequest request = new StatNetworkRequest(ret);
            request.StartRequest(new RequestCallback() {
                @Override
                public void onRequestComplete(NetworkResponse response) {
                    if (response.isSuccess()){
                        File file=new File(LocalImageManager.path+"ntes_tarce");
                        file.delete();
                    }
                }
            });
        }
        super.onDestroy();
    }

    /**
     * Turns NEW_ORDER_NOTIFY into the order badge and the stored order count, and answers
     * ORDER_REFRESH by fetching the counts again. A count of 0, or the -1 from a failed fetch,
     * hides the badge.
     */
    private BroadcastReceiver myBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("come.netease.movie.NEW_ORDER_NOTIFY".equals(intent.getAction())) {
                int count = intent.getIntExtra("count", 0);
                UserInfo info = AppContext.getInstance().getUserInfo();
                info.setOrderCount(count);
                if (count > 0) {
                    mOrderCount.setText(""+count);
                    mOrderCount.setVisibility(View.VISIBLE);
                } else {
                    mOrderCount.setVisibility(View.GONE);
                }
            } else if ("come.netease.movie.ORDER_REFRESH".equals(intent.getAction())) {
                doLoadOrders();
            } 
        }
    };

    @Override
    protected void onResume() {
        super.onResume();

        notifyNewtagImageView();
        
        if (type_movie) {
            setDefaultTab(0);
            type_movie = false;
        }
    }

    @Override
    protected void onPause() {
        // Resetting isExitReady before pausing means a back press after returning starts the
        // two-press exit again.
        isExitReady = false;
        super.onPause();

        NTESMovieApp app = (NTESMovieApp) getApplication();
        if (app != null && null != app.mLocationClient) 
        {

            // Shuts GPS down through the application whenever the activity leaves the foreground,
            // as long as the Baidu client exists.
            app.closeGps();
        }
    }

    /**
     * Scratch array that getLocationInWindow fills on each touch; xy[1] holds the bottom bar's top
     * in window coordinates.
     */
    int[] xy = new int[2];
    /**
     * State of the two-press exit, reset by tab changes and by onPause.
     */
    boolean isExitReady = false;
    int backCount = 0;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // The first back press only shows the toast. A second press while isExitReady is still
        // true and backCount is 1 calls finish. Other keys, and back presses once backCount has
        // passed 1, go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isExitReady) {

            AlertMessage.show(this, "再按一次后退出示例应用");
            isExitReady = true;

            backCount = 1;

        } else if (keyCode == KeyEvent.KEYCODE_BACK && isExitReady
                && (backCount == 1)) {
            backCount++;

            finish();

        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        // Returns false so the detector consumes nothing; the broadcast goes out 300 ms later
        // through tabAction.
        tabAction(TYPE_SINGLE_TAP);
        
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
    
    @Override
    public boolean onDoubleTap(MotionEvent e)
    {
        // A double tap posts its own broadcast through tabAction, also after 300 ms.
        tabAction(TYPE_DOUBLE_TAP);
        
        return false;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }
}
