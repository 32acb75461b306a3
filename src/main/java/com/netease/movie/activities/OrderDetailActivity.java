/*
 * Shows a single ticket order, located by the "orderId" query parameter of the launching Uri. From
 * that screen the user can pay, give up payment, rebuy, share, resend the ticket SMS, call, or
 * open a map or route to the cinema. onCreate looks up the views, onStart checks login and calls
 * requestOrderDetail, and bindOrderView redraws the screen from the stored order. It takes the
 * paid path through bindOrderStatus and bindPasswords, or the unpaid path through
 * updateRemainTime. The Handler, request callbacks and click listeners reach private state only
 * through the public static accessors, and timed work is posted to the Handler under numeric
 * message codes. onClick dispatches on the clicked view, and for the two action buttons on their
 * current label text, so the labels written during binding also select the action.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.os.PowerManager.WakeLock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.Order;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.requests.CancelOrderRequest;
import com.netease.movie.requests.OrderDetailRequest;
import com.netease.movie.requests.PayConfirmInfoRequest;
import com.netease.movie.requests.ResendShortMsgRequest;
import com.netease.movie.share.OnShareListener;
import com.netease.movie.share.ShareManager;
import com.netease.movie.share.SharePlatform;
import com.netease.movie.share.impl.ShareAPI;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;
import com.squareup.picasso.Picasso;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import org.json.JSONException;

import unnamed.MovieDataManager;
import unnamed.UserStore;
import unnamed.JsonHelper;
import unnamed.LoadingDialogHelper;
import unnamed.OrderDetailCancelCallback;
import unnamed.OrderDetailDeleteClickListener;
import unnamed.OrderDetailFinishClickListener;
import unnamed.OrderDetailHandler;
import unnamed.OrderDetailLoadCallback;
import unnamed.OrderDetailNoopClickListener;
import unnamed.OrderDetailPayNoteClickListener;
import unnamed.OrderDetailRepayCallback;
import unnamed.OrderDetailResendCallback;
import unnamed.OrderDetailShareListener;
import unnamed.OrderDetailStartupClickListener;
import unnamed.StringUtils;
import unnamed.ToastUtil;

@SuppressLint("InflateParams")
public class OrderDetailActivity extends BaseActivity implements OnClickListener, RefreshListener {

    private LinearLayout layoutOrderId;
    private LinearLayout layoutOrderPsw;
    private LinearLayout layoutOrderCinema;
    private FrameLayout layoutTopOrderInfo;
    private LinearLayout layoutSeat;
    private LinearLayout layoutMultiSeatContent;
    private ImageView expiredFlagImage;
    private FrameLayout layoutMultiSeat;
    private TextView statusText;
    private TextView orderPswText;
    private TextView orderPswPreText;
    private TextView cinemaOrderIdText;
    private TextView hintText;
    private TextView amountText;
    private TextView seatTimeText;
    private TextView seatInfoText;
    private TextView userPhone;
    private TextView ticketIdText;
    private TextView merchantText;
    private TextView multiPswText;
    private TextView resendMsgButton;
    private TextView machinePositionText;
    private TextView machineListText;
    private TextView fetchWayText;
    private TextView remainTimeText;
    private TextView leftActionButton;
    private TextView rightActionButton;
    private View buttonLayout;
    private TextView locationButton;
    private TextView phoneButton;
    private TextView line1Text;
    private TextView line2Text;
    private TextView line3Text;
    private TextView routeButton;
    private ImageView orderImage;

    private RefreshableView refreshableView;
    /**
     * Set to true when a detail request is sent and cleared through clearRefreshing. onRefresh
     * reads it so a pull gesture during a load closes the indicator instead of sending a second
     * request.
     */
    private boolean refreshing;

    /**
     * Written only through setProductType, never from the order inside this class. The switch in
     * bindOrderView, the image choice and the fetch-way text read this field, while most other
     * branches read order.getProductType(), so the two must hold the same value for the screen to
     * be consistent.
     */
    private int productType;
    private ImageView statusFlagImage;

    private LinearLayout layoutStatusInfo;

    private View userGuideView;
    private LinearLayout layoutMachinePosition;
    private LinearLayout layoutPlayCountdown;
    private TextView countdownHourText;
    private TextView countdownStateText;
    private TextView serviceTelText;
    private TextView promoteText;

    /**
     * Seconds left for the resend-SMS wait. It starts at 60, is reset to 60 on each resend click,
     * and is counted down through decrementCountdown and read through getCountdownSeconds by the
     * Handler.
     */
    private int countdownSeconds = 60;

    /**
     * Null until a loaded order is stored through setOrder. onResume, markExpiredIfTimedOut,
     * updateRemainTime and bindOrderView test for null before using it.
     */
    private Order order;

    /**
     * Read from the "startTime" extra, defaulting to 0 when absent, and handed to order.resetTime
     * on every resume.
     */
    private long startTime;
    /**
     * Filled from the launching Uri in onCreate, which finishes the activity when it is empty. The
     * later detail requests from onStart, onActivityResult and onRefresh therefore reuse a
     * non-empty id.
     */
    private String orderId;

    /**
     * Created in onCreate only when the launch data is valid. It is acquired in onResume and
     * released in onPause, so the hold lasts exactly as long as the screen is in the foreground.
     */
    private WakeLock wakeLock;

    @SuppressLint("HandlerLeak")
    private Handler handler = new OrderDetailHandler(this);

    /**
     * Also used, as the same literal pattern, to parse the display time in bindOrderView, so both
     * places must change together.
     */
    String timeFormatPattern = "yy.MM.dd HH:mm";// 将00:00:00 的秒省略了

    boolean loaded = false;

    /**
     * True from the moment the login screen is launched until its result arrives. Without it, the
     * onStart that runs when the login screen closes would launch login a second time before
     * onActivityResult could react.
     */
    private boolean loginPending = false;

    // Accessors used by the handler, callbacks and listeners of this screen
    public static int setProductType(OrderDetailActivity activity, int productType) {
        // Returns the value it stored so the caller can use the assignment as an expression.
        activity.productType = productType;
        return productType;
    }

    public static Order getOrder(OrderDetailActivity activity) {
        return activity.order;
    }

    /**
     * Redraws with the given order, but the pay-or-redeem label inside updateRemainTime still
     * reads the activity's own order field.
     */
    public static void refreshRemainTime(OrderDetailActivity activity, Order order) {
        activity.updateRemainTime(order);
    }

    public static void shareToWechat(OrderDetailActivity activity, OnShareListener listener) {
        // The share text is built by joining display time, cinema name, movie name, hall name and
        // seat info with no separators between time and cinema or between hall and seat. An
        // analytics event tagged with the platform is then recorded.
        ShareAPI.share2wechat(activity, listener,
                new StringBuilder(256).append("我在示例电影买了")
                .append(activity.order.getDisplayTime()).append(activity.order.getCinemaName()).append("的《")
                .append(activity.order.getMovieName()).append("》，").append(activity.order.getHallName())
                .append(activity.order.getSeatInfo())
                .append("，不要迟到，不见不散啊~手机选座，取票机取票，不用排队好开心~ http://tickets.example/m/yd.html")
                .toString(), false);
        MobileAnalysis.getInstance().addEvent("po", "order_share", "weixin");
    }

    public static void cancelOrder(OrderDetailActivity activity, String orderId) {
        // An empty order id sends no request. A sent request shows the waiting dialog, which the
        // callback dismisses.
        if (!StringUtils.isEmpty(orderId)) {
            CancelOrderRequest request = new CancelOrderRequest(orderId);
            activity.showWaitingDialog(request);
            request.StartRequest(new OrderDetailCancelCallback(activity));
        }
    }

    /**
     * Both times are parsed with timeFormatPattern, and the distance from now is taken in
     * milliseconds. The branch depends only on whether StringUtils.formatTimeLeft returns empty
     * text, so its behaviour for zero and negative spans decides when the screen changes from the
     * countdown to the in-progress label and then to the already-shown label.
     */
    public static void updatePlayCountdown(OrderDetailActivity activity, Order order) {
        String displayTime = order.getDisplayTime();
        String displayEndTime = order.getDisplayEndTime();
        SimpleDateFormat format = new SimpleDateFormat(activity.timeFormatPattern, Locale.CHINA);
        try {
            long startMillis = format.parse(displayTime).getTime();
            long endMillis = format.parse(displayEndTime).getTime();
            long untilStart = startMillis - System.currentTimeMillis();
            long untilEnd = endMillis - System.currentTimeMillis();
            String timeLeft = StringUtils.formatTimeLeft(untilStart);
            if (StringUtils.isNotEmpty(timeLeft)) {
                activity.countdownHourText.setVisibility(View.VISIBLE);
                activity.countdownStateText.setVisibility(View.VISIBLE);
                activity.countdownStateText.setText(timeLeft);
            } else if (StringUtils.isNotEmpty(StringUtils.formatTimeLeft(untilEnd))) {
                activity.countdownHourText.setVisibility(View.GONE);
                activity.countdownStateText.setVisibility(View.VISIBLE);
                activity.countdownStateText.setText("影片正在放映");
            } else {
                // This branch changes only the text and leaves both views visible or hidden as an
                // earlier call set them.
                activity.countdownStateText.setText("已放映");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds the same share text as the WeChat path but sends it through the Yixin share call and
     * records the "yixin" event.
     */
    public static void shareToYixin(OrderDetailActivity activity, OnShareListener listener) {
        ShareAPI.share2yixin(activity, listener,
                new StringBuilder(256).append("我在示例电影买了")
                .append(activity.order.getDisplayTime()).append(activity.order.getCinemaName()).append("的《")
                .append(activity.order.getMovieName()).append("》，").append(activity.order.getHallName())
                .append(activity.order.getSeatInfo())
                .append("，不要迟到，不见不散啊~手机选座，取票机取票，不用排队好开心~ http://tickets.example/m/yd.html")
                .toString(), false);
        MobileAnalysis.getInstance().addEvent("po", "order_share", "yixin");
    }

    public static boolean checkExpired(OrderDetailActivity activity) {
        // Returns true while the order is null or its remaining time is still positive, and false
        // once the order has been marked as timed out.
        return activity.markExpiredIfTimedOut();
    }

    public static int decrementCountdown(OrderDetailActivity activity) {
        // Pre-decrement, so the first call after a reset to 60 returns 59.
        return --activity.countdownSeconds;
    }

    public static Order setOrder(OrderDetailActivity activity, Order order) {
        activity.order = order;
        return order;
    }

    public static void shareToQQ(OrderDetailActivity activity, OnShareListener listener) {
        new StringBuilder(256).append("我在示例电影买了")
                .append(activity.order.getDisplayTime()).append(activity.order.getCinemaName()).append("的《")
                .append(activity.order.getMovieName()).append("》，").append(activity.order.getHallName())
                .append(activity.order.getSeatInfo())
                .append("，不要迟到，不见不散啊~手机选座，取票机取票，不用排队好开心~");
        // QQ takes a fixed title, a short line with the movie name, a link and the order's product
        // image URL rather than the long text.
        ShareAPI.share2qq(activity, listener, "示例电影：共享美好时刻",
                "我买了《" + activity.order.getMovieName() + "》电影票，超赞！", "http://tickets.example/m/yd.html",
                activity.order.getProductUrl());
        MobileAnalysis.getInstance().addEvent("po", "order_share", "qq");
    }

    public static int getCountdownSeconds(OrderDetailActivity activity) {
        return activity.countdownSeconds;
    }

    public static TextView getResendMsgButton(OrderDetailActivity activity) {
        return activity.resendMsgButton;
    }

    public static boolean clearRefreshing(OrderDetailActivity activity) {
        // Always returns false after clearing the flag, so callers can use it inside an
        // expression.
        activity.refreshing = false;
        return false;
    }

    public static RefreshableView getRefreshableView(OrderDetailActivity activity) {
        return activity.refreshableView;
    }

    public static TextView getStatusText(OrderDetailActivity activity) {
        return activity.statusText;
    }

    public static void refreshOrderView(OrderDetailActivity activity) {
        activity.bindOrderView();
    }

    public static Handler getHandler(OrderDetailActivity activity) {
        return activity.handler;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Passing null removes every pending message and posted callback, so no delayed tick
            // runs against a destroyed activity. Failures here are swallowed.
            handler.removeCallbacksAndMessages(null);
        } catch (Exception e) {
        }
    }

    /**
     * @return 订单未过期时返回 true
     */
    private boolean markExpiredIfTimedOut() {
        boolean isExpired = true;
        if (order != null) {
            // tick() is called once per call and its result is taken as the remaining time. A
            // value of zero or below renames the status to the expired label and redraws the
            // screen.
            int remainTime = order.tick();
            if (remainTime <= 0) {
                // 过期
                order.setOrderStatusName("已失效");
                // Redraws at once so the changed status name appears without waiting for another
                // load.
                bindOrderView();
                isExpired = false;
            }
        }
        return isExpired;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_order_detial_activity);
        // A missing extra gives 0, which is then passed to order.resetTime on resume.
        startTime = getIntent().getLongExtra("startTime", 0);

        boolean dataVaild = false;

        Uri data = getIntent().getData();
        if (data != null) {
            // The assignment runs inside the test, so orderId holds the parameter, possibly null
            // or empty, even when validation fails.
            if (!StringUtils.isEmpty(orderId = data.getQueryParameter("orderId"))) {
                dataVaild = true;
            }
        }

        if (!dataVaild) {
            // With no order id there is nothing to load. The layout is set, but no views are
            // looked up and no wake lock is created.
            finish();
        } else {
            setTitleText("订单详情");
            refreshableView = (RefreshableView) findViewById(R.id.refreshview);
            refreshableView.setRefreshEnabled(true);
            refreshableView.setRefreshListener(this);
            layoutTopOrderInfo = (FrameLayout) findViewById(R.id.layout_top_order_info);
            layoutSeat = (LinearLayout) findViewById(R.id.layout_seat);
            expiredFlagImage = (ImageView) findViewById(R.id.img_flag2);
            layoutMultiSeat = (FrameLayout) findViewById(R.id.layout_multi_seat);
            layoutMultiSeatContent = (LinearLayout) findViewById(R.id.layout_multi_seat_content);
            // Hidden until bindOrderView shows it for seat orders.
            layoutSeat.setVisibility(View.GONE);
            statusText = (TextView) findViewById(R.id.order_status);
            hintText = (TextView) findViewById(R.id.tv_hint);
            orderPswText = (TextView) findViewById(R.id.order_psw);
            orderPswPreText = (TextView) findViewById(R.id.order_psw_pre);
            cinemaOrderIdText = (TextView) findViewById(R.id.cinema_order_id);
            multiPswText = (TextView) findViewById(R.id.multi_psw);
            fetchWayText = (TextView) findViewById(R.id.order_source);

            layoutStatusInfo = (LinearLayout) findViewById(R.id.layout2);

            line1Text = (TextView) findViewById(R.id.tv_line_1);
            line2Text = (TextView) findViewById(R.id.tv_line_2);
            line3Text = (TextView) findViewById(R.id.tv_line_3);

            seatTimeText = (TextView) findViewById(R.id.tv_seat_time);
            seatInfoText = (TextView) findViewById(R.id.tv_seat_info);

            amountText = (TextView) findViewById(R.id.amount);
            userPhone = (TextView) findViewById(R.id.user_phone);
            remainTimeText = (TextView) findViewById(R.id.remainTime);

            ticketIdText = (TextView) findViewById(R.id.order_id);
            merchantText = (TextView) findViewById(R.id.merchant);
            machineListText = (TextView) findViewById(R.id.machine_list);
            machinePositionText = (TextView) findViewById(R.id.machine_position);
            merchantText = (TextView) findViewById(R.id.merchant);

            resendMsgButton = (TextView) findViewById(R.id.msg_resend_btn);
            // Click handling is attached here, and bindOrderStatus attaches it again when resends
            // remain.
            resendMsgButton.setOnClickListener(this);
            orderImage = (ImageView) findViewById(R.id.order_img);

            statusFlagImage = (ImageView) findViewById(R.id.img_flag);

            layoutOrderId = (LinearLayout) findViewById(R.id.layout_order_id);
            layoutOrderCinema = (LinearLayout) findViewById(R.id.layout_order_cenema);
            layoutOrderPsw = (LinearLayout) findViewById(R.id.layout_order_psw);
            layoutMachinePosition = (LinearLayout) findViewById(R.id.layout_machine_position);
            layoutPlayCountdown = (LinearLayout) findViewById(R.id.layout_play_countdown);
            countdownHourText = (TextView) findViewById(R.id.tv_play_countdown1);
            countdownStateText = (TextView) findViewById(R.id.tv_play_countdown2);
            serviceTelText = (TextView) findViewById(R.id.tv_service_tel);

            serviceTelText.setOnClickListener(this);
            // The number appears highlighted, and a click on this text opens the phone screen with
            // the same number through onClick.
            serviceTelText.setText(Html.fromHtml("客服电话：<font color='#1e50a2'>0571-12345678</font>"));

            userGuideView = findViewById(R.id.user_guide);
            // The pay-note link inside the user-guide view gets its own listener. The guide itself
            // is shown by bindOrderView only for coupon orders.
            userGuideView.findViewById(R.id.superlink).setOnClickListener(new OrderDetailPayNoteClickListener(this));

            leftActionButton = (TextView) findViewById(R.id.btn_action_left);
            rightActionButton = (TextView) findViewById(R.id.btn_action_right);
            leftActionButton.setOnClickListener(this);
            rightActionButton.setOnClickListener(this);

            buttonLayout = findViewById(R.id.layout_btn);
            locationButton = (TextView) findViewById(R.id.btn_location);
            phoneButton = (TextView) findViewById(R.id.btn_phone);
            routeButton = (TextView) findViewById(R.id.btn_route);

            locationButton.setOnClickListener(this);
            phoneButton.setOnClickListener(this);
            routeButton.setOnClickListener(this);

            // The title-bar share icon. bindOrderView shows it only for seat orders in status "2"
            // whose ticket is not expired.
            rightImage = addIconButton(R.drawable.title_button_share_selector);
            rightImage.setOnClickListener(this);
            promoteText = (TextView) findViewById(R.id.tv_app_promote);
            // The null and empty check matters because Random.nextInt(0) throws
            // IllegalArgumentException. With three entries, nextInt(3) picks index 0, 1 or 2, and
            // that index is handed to the click listener so the click matches the text shown.
            if (StartupActivity.startupJson == null || StartupActivity.startupJson.length() == 0) {
                promoteText.setVisibility(View.GONE);
            } else {
                int randomIndex = new Random().nextInt(StartupActivity.startupJson.length());
                try {
                    promoteText.setText(StartupActivity.startupJson.getJSONObject(randomIndex).getString("desc"));
                    promoteText.setOnClickListener(new OrderDetailStartupClickListener(this, randomIndex));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            PowerManager powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            // SCREEN_DIM_WAKE_LOCK keeps the screen on but possibly dimmed, and ON_AFTER_RELEASE
            // resets the user-activity timer when the lock is released, so the screen does not
            // turn off the instant the user leaves.
            wakeLock = powerManager.newWakeLock(
                    PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");

            MobileAnalysis.getInstance().addEvent("po", "account_order_detail");
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Every start re-checks login unless a login screen is still pending. A logged-out user is
        // sent to login with request code 1001, and the order is fetched only after that returns.
        if (loginPending) {
            return;
        }
        if (!MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
            loginPending = true;
            Intent welcomeIntent = new Intent(this, LoginActivity.class);
            welcomeIntent.putExtra("is_only_login", true);
            startActivityForResult(welcomeIntent, 1001);
            slideInTransition();
        } else {
            // Each start refetches, so coming back from payment, refund or other screens shows
            // fresh order data.
            requestOrderDetail(orderId);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the 20131123 messages are dropped here. The countdown and resend messages stay
        // queued until onDestroy clears everything.
        handler.removeMessages(20131123);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1001 is the login launched from onStart. A result of 1000 counts as logged in and
        // loads the order, and any other result, including backing out, closes the screen.
        if (requestCode == 1001) {
            loginPending = false;
            if (resultCode == 1000) {
                requestOrderDetail(orderId);
            } else {
                finish();
            }
        } else if (1002 == requestCode) {
            requestOrderDetail(orderId);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (order != null) {
            // Resetting with the launch startTime on every resume lets the order's
            // remaining-payment count be measured against that start, not against when the screen
            // resumed.
            order.resetTime(startTime);
        }
        if (wakeLock != null) {
            // Acquired on each resume and released on each pause, so the reference-counted lock
            // stays balanced.
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null) {
            // WakeLock.release throws a RuntimeException when the lock is not held, for example
            // when onCreate finished early, so the exception is swallowed.
            try {
                wakeLock.release();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Draws the ticket id and pickup passwords for a single-block order and greys them when
     * expired is true. It chooses one of three forms: a group-buy password list, a password string
     * split into numbered parts, or no password at all.
     */
    private void bindPasswords(Order order, boolean expired) {

        // This path never uses the multi-seat block, so it is hidden in case an earlier binding
        // showed it.
        layoutMultiSeat.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(order.getTicketId())) {
            if (expired) {
                ticketIdText.setTextColor(0xFF999999);
            }

            String ticketId;
            // Both branches set the same text, but only seat orders make the id row visible. For
            // other types bindOrderView hides that row afterwards.
            if (order.getProductType() == Order.TYPE_SEAT) {
                layoutOrderId.setVisibility(View.VISIBLE);
                ticketId = order.getTicketId();
                ticketIdText.setText(ticketId);
            } else {
                ticketId = order.getTicketId();
                ticketIdText.setText(ticketId);
            }
        }

        // A group-buy list with more than one entry becomes a numbered HTML list. With exactly one
        // entry the single row shows order.getTicketPwd(), not the list entry.
        if (order.getGroupPwdList() != null && order.getGroupPwdList().length > 0
                && order.getProductType() == Order.TYPE_GROUPBUY) {
            Order.groupPwd[] groupPwdList = order.getGroupPwdList();
            if (groupPwdList != null && groupPwdList.length > 1) {
                multiPswText.setVisibility(View.VISIBLE);
                layoutOrderPsw.setVisibility(View.GONE);
                String color = expired ? "999999" : "000000";

                // The base colour is set first and then replaced with grey below when expired,
                // while the label colour inside the HTML is chosen separately through color.
                multiPswText.setTextColor(getResources().getColor(R.color.color_v2_text_oringe));
                StringBuilder pwd = new StringBuilder();
                for (int i = 0; i < groupPwdList.length; i++) {
                    // Two entries produce a numbered label, password and greyed status for entry
                    // 1, a <br>, then the same for entry 2. The break is skipped after the last
                    // entry so no empty line trails.
                    pwd.append("<font color='#" + color + "'><small>取票码");
                    pwd.append(i + 1);
                    pwd.append(": </small></font>");
                    Order.groupPwd p = groupPwdList[i];
                    pwd.append(p.getGroupPwd());
                    pwd.append("<font color='#999999'><small>     ");
                    pwd.append(p.getStatusDesc());
                    pwd.append("</small></font>");
                    if (i != groupPwdList.length - 1) {
                        pwd.append("<br>");
                    }
                }
                if (expired) {
                    multiPswText.setTextColor(0xFF999999);
                }
                multiPswText.setText(Html.fromHtml(pwd.toString()));
                multiPswText.invalidate();
            } else {
                multiPswText.setVisibility(View.GONE);
                layoutOrderPsw.setVisibility(View.VISIBLE);
                orderPswPreText.setVisibility(View.VISIBLE);
                orderPswText.setVisibility(View.VISIBLE);
                if (expired) {
                    orderPswText.setTextColor(0xFF999999);
                }
                orderPswText.setText(order.getTicketPwd());
            }
        } else if (!StringUtils.isEmpty(order.getTicketPwd())) {

            layoutOrderPsw.setVisibility(View.VISIBLE);

            // The separator is chosen by content: the full-width comma when present, otherwise the
            // enumeration comma. Both are plain characters, so using them as split regexes is
            // literal.
            String split = "、";
            if (order.getTicketPwd() != null && order.getTicketPwd().contains("，")) {
                split = "，";
            }
            String[] pwdParts = null;
            if (order.getTicketPwd() != null) {
                // String.split drops trailing empty parts. "111，222" gives two parts and the
                // numbered list, while "111，" gives one part and falls to the single row, which
                // then shows the whole raw string including the comma.
                pwdParts = order.getTicketPwd().split(split);
            }

            if (pwdParts != null && pwdParts.length > 1) {
                multiPswText.setVisibility(View.VISIBLE);
                layoutOrderPsw.setVisibility(View.GONE);
                String color = expired ? "999999" : "000000";

                multiPswText.setTextColor(getResources().getColor(R.color.color_v2_text_oringe));
                StringBuilder pwd = new StringBuilder();
                for (int i = 0; i < pwdParts.length; i++) {
                    pwd.append("<font color='#" + color + "'><small>取票码");
                    pwd.append(i + 1);
                    pwd.append(": </small></font>");

                    pwd.append(pwdParts[i]);
                    if (i != pwdParts.length - 1) {
                        pwd.append("<br>");
                    }
                }
                if (expired) {
                    multiPswText.setTextColor(0xFF999999);
                }
                multiPswText.setText(Html.fromHtml(pwd.toString()));
                multiPswText.invalidate();
            } else {
                multiPswText.setVisibility(View.GONE);
                layoutOrderPsw.setVisibility(View.VISIBLE);
                orderPswPreText.setVisibility(View.VISIBLE);
                orderPswText.setVisibility(View.VISIBLE);
                if (expired) {
                    orderPswText.setTextColor(0xFF999999);
                }
                orderPswText.setText(order.getTicketPwd());
            }
        } else {
            // Without any password only the label and value are hidden. The visibility of
            // layoutOrderPsw is left as it was.
            orderPswPreText.setVisibility(View.GONE);
            orderPswText.setVisibility(View.GONE);
        }
    }

    /**
     * Runs only for paid orders, from bindOrderView. It decides whether the order counts as
     * expired, then draws either the multi-seat rows or the single block, followed by the pickup
     * location, fetch way, merchant and action buttons.
     */
    private void bindOrderStatus(Order order) {
        boolean expired = false;

        if (this.order.getOrderStatus().equals("2")) {
            layoutPlayCountdown.setVisibility(View.VISIBLE);
            // Removing before sending keeps at most one pending 20131125 message, however many
            // times the screen is redrawn.
            handler.removeMessages(20131125);
            handler.sendEmptyMessageDelayed(20131125, 1);
        }

        statusText.setVisibility(View.GONE);
        statusFlagImage.setVisibility(View.VISIBLE);

        // Each product type has its own expired status: "102" for group-buy, "100" for seat (with
        // the already-shown icon) and "101" for coupon. A status paired with another type, such as
        // "100" on a coupon order, counts as not expired and hides the flag.
        if ("102".equals(order.getOrderStatus()) && order.getProductType() == Order.TYPE_GROUPBUY) {
            statusFlagImage.setImageResource(R.drawable.icon_img_expired);
            expired = true;
        } else if ("100".equals(order.getOrderStatus()) && order.getProductType() == Order.TYPE_SEAT) {
            statusFlagImage.setImageResource(R.drawable.icon_already_shown);
            expired = true;
        } else if ("101".equals(order.getOrderStatus()) && order.getProductType() == Order.TYPE_COUPON) {
            statusFlagImage.setImageResource(R.drawable.icon_img_expired);
            expired = true;
        } else {
            statusFlagImage.setVisibility(View.GONE);
            expired = false;
        }

        boolean multiSeat = false;
        // Only the exact strings "true", "TRUE" and "1" turn on the multi-seat layout. "True",
        // null or anything else uses the single block.
        if ("true".equals(order.getHasMoreTicketPwd()) || "TRUE".equals(order.getHasMoreTicketPwd())
                || "1".equals(order.getHasMoreTicketPwd())) {
            multiSeat = true;
        } else {
            multiSeat = false;
        }

        if (multiSeat) {
            if (this.order.getTicketInfoList() != null) {
                layoutTopOrderInfo.setVisibility(View.GONE);
                layoutMultiSeat.setVisibility(View.VISIBLE);
                // Clearing first keeps a redraw from stacking a second copy of the rows.
                layoutMultiSeatContent.removeAllViews();
                // One inflated row per ticket, numbered from 1. Fields that are null keep the row
                // layout's default text, and the id line is hidden when no ticket id exists.
                for (int i = 0; i < this.order.getTicketInfoList().length; i++) {
                    RelativeLayout layout = (RelativeLayout) LayoutInflater.from(this).inflate(
                            R.layout.layout_item_order_detail, null);
                    Order.TicketInfo info = this.order.getTicketInfoList()[i];
                    TextView id = (TextView) layout.findViewById(R.id.cinema_order_id);
                    TextView psw = (TextView) layout.findViewById(R.id.cinema_order_psw);
                    TextView fetch = (TextView) layout.findViewById(R.id.cinema_fetch);
                    if (!expired) {
                        if (info.getTicketId() != null && info.getTicketIdName() != null) {
                            // When the ticket carries its own id label, that label plus the row
                            // number prefixes the id, and otherwise a fixed pickup-number label is
                            // used.
                            id.setText(Html.fromHtml("<font color='#000000'><small>" + info.getTicketIdName() + (i + 1)
                                    + ":</small></font>" + info.getTicketId()));
                        } else if (info.getTicketId() != null) {
                            id.setText(Html.fromHtml("<font color='#000000'><small>取票序号: " + (i + 1)
                                    + "</small></font>" + info.getTicketId()));
                        } else {
                            id.setVisibility(View.GONE);
                        }

                        if (info.getTicketPwd() != null) {
                            psw.setText(Html.fromHtml("<font color='#000000'><small>取票密码: " + (i + 1) + "</small></font>"
                                    + info.getTicketPwd()));
                        }

                        if (info.getTicketMechineClient() != null) {
                            fetch.setText(Html.fromHtml("请到影院" + "<font color='#FF554A'>"
                                    + info.getTicketMechineClient() + "</font>取票"));
                        }
                    } else {
                        if (info.getTicketId() != null && info.getTicketIdName() != null) {
                            id.setTextColor(0xFF999999);
                            id.setText(Html.fromHtml("<font color='#999999'><small>" + info.getTicketIdName() + (i + 1)
                                    + ":</small></font>" + info.getTicketId()));
                        } else if (info.getTicketId() != null) {
                            id.setTextColor(0xFF999999);
                            id.setText(Html.fromHtml("<font color='#999999'><small>取票序号: " + (i + 1) + "</small></font>"
                                    + info.getTicketId()));
                        } else {
                            id.setVisibility(View.GONE);
                        }

                        if (info.getTicketPwd() != null) {
                            psw.setTextColor(0xFF999999);
                            psw.setText(Html.fromHtml("<font color='#999999'><small>取票密码: " + (i + 1) + "</small></font>"
                                    + info.getTicketPwd()));
                        }

                        if (info.getTicketMechineClient() != null) {
                            fetch.setTextColor(0xFF999999);
                            fetch.setText(Html.fromHtml("请到影院" + "<font color='#999999'>"
                                    + info.getTicketMechineClient() + "</font>取票"));
                        }
                    }
                    layoutMultiSeatContent.addView(layout);
                }
                // With a null ticket list nothing is added and the top info block stays as it was,
                // so the expired overlay is tied to rows having been drawn.
                if (expired) {
                    expiredFlagImage.setVisibility(View.VISIBLE);
                }
            }
            layoutMultiSeatContent.requestLayout();
        } else {
            bindPasswords(order, expired);
        }

        // The id text is set for every product type, but its row is made visible only for seat
        // orders, and bindOrderView hides it again for the others.
        if (!StringUtils.isEmpty(order.getTicketCinemaOrderId())) {
            if (order.getProductType() == Order.TYPE_SEAT) {
                layoutOrderCinema.setVisibility(View.VISIBLE);
            }
            cinemaOrderIdText.setText(order.getTicketCinemaOrderId());
        }

        // The pickup-location block shows only for a single-block, non-expired order that has a
        // location text or a list of location images.
        if (!multiSeat && !expired
                && (!StringUtils.isEmpty(order.getTicketMechineLocation()) || order.getTicketMechineUrlList() != null)) {
            layoutMachinePosition.setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(order.getTicketMechineLocation())) {
                machinePositionText.setText("取票机位置: " + order.getTicketMechineLocation());
            } else {
                machinePositionText.setVisibility(View.GONE);
            }

            if (order.getTicketMechineUrlList() != null) {
                machineListText.setText(Html.fromHtml("<u>查看位置图片 ></u>"));
                machineListText.setOnClickListener(this);
                // The order travels in the view tag, and onClick reads it back to pass the image
                // list on.
                machineListText.setTag(order);
            } else {
                machineListText.setVisibility(View.GONE);
            }
        }

        String ticketWay = order.getFetchTicketWay();
        if (!multiSeat && !StringUtils.isEmpty(ticketWay)) {
            fetchWayText.setVisibility(View.VISIBLE);
            // Uses the productType field, not the order. Seat orders get the highlighted "go to
            // the cinema's X to pick up" text, and other types show the order's own description
            // string.
            if (productType == Order.TYPE_SEAT) {
                if (expired) {
                    fetchWayText.setTextColor(0xFF999999);
                    fetchWayText.setText(Html.fromHtml("请到影院" + "<font color='#999999'>"
                            + order.getFetchTicketWay() + "</font>取票"));
                } else {
                    fetchWayText.setText(Html.fromHtml("请到影院" + "<font color='#FF554A'>" + order.getFetchTicketWay()
                            + "</font>取票"));
                }
            } else {
                fetchWayText.setText(order.getFetchTicketWayDesc());
            }
        } else {
            fetchWayText.setVisibility(View.GONE);
        }

        String merchantName = order.getMerchantName();
        // Merchant text is never shown for seat orders, and bindOrderView hides it for them again
        // in its switch.
        if (!StringUtils.isEmpty(merchantName) && order.getProductType() != Order.TYPE_SEAT) {
            merchantText.setVisibility(View.VISIBLE);
            if (expired) {
                merchantText.setText(Html.fromHtml("本影票由<font color='#999999'>" + merchantName + "</font>提供"));
                merchantText.setTextColor(0xFF999999);
            } else {
                merchantText.setText(Html.fromHtml("本影票由" + "<font color='#FF554A'>" + merchantName + "</font>提供"));
            }
        } else {
            merchantText.setVisibility(View.GONE);
        }

        // Both buttons start invisible for every paid order. Group-buy orders then show use and
        // refund, each enabled or greyed according to the order's flags.
        leftActionButton.setVisibility(View.INVISIBLE);
        rightActionButton.setVisibility(View.INVISIBLE);

        if (order.getProductType() == Order.TYPE_GROUPBUY) {
            leftActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setVisibility(View.VISIBLE);
            leftActionButton.setText("立即使用");
            rightActionButton.setText("申请退款");

            if (order.getCanUse()) {
                leftActionButton.setBackgroundResource(R.drawable.bg_btn_selector);
                leftActionButton.setTextColor(0xFFFFFFFF);
                leftActionButton.setEnabled(true);
            } else {
                leftActionButton.setTextColor(0xFF565656);
                leftActionButton.setBackgroundResource(R.drawable.bg_grey_order);
                leftActionButton.setEnabled(false);
            }

            if (order.getPartialRefundVaild()) {
                rightActionButton.setBackgroundResource(R.drawable.bg_btn_selector);
                rightActionButton.setTextColor(0xFFFFFFFF);
                rightActionButton.setEnabled(true);
            } else {
                rightActionButton.setTextColor(0xFF565656);
                rightActionButton.setBackgroundResource(R.drawable.bg_grey_order);
                rightActionButton.setEnabled(false);
            }
        }
        // An expired order that allows rebuy puts the rebuy label on the left button for
        // group-buy, since the right one holds refund, and on the right button for the other
        // types. onClick then acts on the label rather than the position.
        if (expired) {
            if ("1".equals(order.getCanRebuy())) {
                if (order.getProductType() == Order.TYPE_GROUPBUY) {
                    leftActionButton.setVisibility(View.VISIBLE);
                    leftActionButton.setText("重新购票");
                    leftActionButton.setBackgroundResource(R.drawable.bg_btn_selector);
                    leftActionButton.setTextColor(0xFFFFFFFF);
                    leftActionButton.setEnabled(true);
                } else {
                    rightActionButton.setVisibility(View.VISIBLE);
                    rightActionButton.setText("重新购票");
                    rightActionButton.setBackgroundResource(R.drawable.bg_btn_selector);
                    rightActionButton.setTextColor(0xFFFFFFFF);
                    rightActionButton.setEnabled(true);
                }
            }
        } else {
            boolean isSuccessOrderTimeout = order.isSuccessOrderTimeout();
            // Resend is offered only when supported and the paid order has not timed out. A count
            // above 0, for example "3", shows the number and enables the button, and a count of 0
            // or below greys it out.
            if (order.isSupportSendMsg() && !isSuccessOrderTimeout) {
                resendMsgButton.setVisibility(View.VISIBLE);
                int count = StringUtils.toInt(order.getMsgReSendCnt());
                if (count > 0) {
                    resendMsgButton.setEnabled(true);
                    resendMsgButton.setVisibility(View.VISIBLE);
                    resendMsgButton.setOnClickListener(this);
                    resendMsgButton.setText("重发送短信(" + count + "次)");
                } else {
                    resendMsgButton.setText("重发送短信");
                    resendMsgButton.setTextColor(0xFF565656);
                    resendMsgButton.setEnabled(false);
                }
            } else {
                resendMsgButton.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Redraws every section from this.order. Flags, the resend button and both action buttons are
     * reset first because each redraw runs over views left by the previous one.
     */
    private void bindOrderView() {
        if (order != null) {
            leftActionButton.setVisibility(View.VISIBLE);
            rightActionButton.setVisibility(View.VISIBLE);
            statusFlagImage.setVisibility(View.GONE);
            expiredFlagImage.setVisibility(View.GONE);
            resendMsgButton.setVisibility(View.GONE);
            Order order = this.order;

            // The phone button reads its number from this tag in onClick.
            phoneButton.setTag(order.getCinemaPhone());

            StringBuilder payAmount = new StringBuilder();
            // With two tickets and a fee of 3, the amount line ends "(2张, 含服务费:¥<formatted 3>/张)".
            // With a fee of 0 or less the fee clause is left out.
            payAmount.append("应付金额: <font color='#f26500'><small>¥</small><big>"
                    + StringUtils.formatPrice(order.getPayAmount()) + "</big></font>");
            payAmount.append(" (" + order.getBuyCount() + "张");
            if (order.getFee() > 0) {
                payAmount.append(", 含服务费:¥" + StringUtils.formatPrice("" + order.getFee()) + "/张");
            }
            payAmount.append(")");
            amountText.setText(Html.fromHtml(payAmount.toString()));
            if (StringUtils.isEmpty(order.getMobile())) {
                userPhone.setVisibility(View.GONE);
            } else {
                userPhone.setVisibility(View.VISIBLE);
                userPhone.setText(Html.fromHtml("手机号码: <font color='#333333'>" + order.getMobile() + "</font>"));
            }

            if (this.order.isPaySucessful()) {
                bindOrderStatus(order);
            } else {
                statusText.getPaint().setFakeBoldText(true);

                orderPswText.setVisibility(View.GONE);
                orderPswPreText.setVisibility(View.GONE);
                fetchWayText.setVisibility(View.GONE);
                layoutOrderId.setVisibility(View.GONE);
                layoutOrderPsw.setVisibility(View.GONE);
                layoutOrderCinema.setVisibility(View.GONE);
                fetchWayText.setVisibility(View.GONE);
                merchantText.setVisibility(View.GONE);
                // Unpaid orders reuse the machine-position line for a status message. Statuses "6"
                // and "1" show the SMS delay note, "4" and "41" the refund note, "5" the
                // missed-payment note, and any other status hides the block.
                layoutMachinePosition.setVisibility(View.VISIBLE);
                machinePositionText.setVisibility(View.VISIBLE);
                machineListText.setVisibility(View.GONE);

                if ("6".equals(this.order.getOrderStatus()) || "1".equals(this.order.getOrderStatus())) {
                    machinePositionText.setText("取票短信5分钟内下发到手机，遇出票高峰可能有延迟");
                } else if ("4".equals(this.order.getOrderStatus()) || "41".equals(this.order.getOrderStatus())) {
                    machinePositionText.setText("票款将于3-10个工作日内退还至您的付款账户");
                } else if ("5".equals(this.order.getOrderStatus())) {
                    machinePositionText.setText("未在规定时间完成支付,您可重新购票");
                } else {
                    layoutMachinePosition.setVisibility(View.GONE);
                }
            }

            buttonLayout.setVisibility(View.VISIBLE);

            // Switches on the productType field. A value matching no case leaves the title lines
            // and seat block as they were.
            switch (productType) {
            case Order.TYPE_SEAT:
                layoutSeat.setVisibility(View.VISIBLE);
                merchantText.setVisibility(View.GONE);

                line1Text.setText(order.getMovieName());
                line2Text.setText(order.getCinemaName() + "-" + order.getHallName());

                line3Text.setVisibility(View.GONE);
                break;
            case Order.TYPE_COUPON:
                line3Text.setVisibility(View.VISIBLE);
                // An unlisted coupon type leaves line1 with its previous text.
                if (order.getCouponType().equalsIgnoreCase("2D")) {
                    line1Text.setText("类型:2D影片兑换券");
                } else if (order.getCouponType().equalsIgnoreCase("3D")) {
                    line1Text.setText("类型:3D影片兑换券");
                } else if (order.getCouponType().equalsIgnoreCase("IMAX")) {
                    line1Text.setText("类型:IMAX影片兑换券");
                } else if (order.getCouponType().equalsIgnoreCase("2D/3D")) {
                    line1Text.setText("类型:2D/3D影片通用兑换券");
                }

                // For a range with the 至 separator, split gives two parts and the end part is
                // shown, so "X至Y" shows "有效日期：Y". "X至" splits to one part because the trailing
                // empty part is dropped, and shows "有效日期：至X至".
                if (order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {
                    String[] s = order.getValidTimeStr().split("至");
                    if (s != null && s.length == 2) {
                        line2Text.setText("有效日期：" + s[1]);
                    } else {
                        line2Text.setText("有效日期：" + "至" + order.getValidTimeStr());
                    }
                } else {
                    line2Text.setText("有效日期：" + order.getValidTimeStr());
                }
                line3Text.setText(order.getCinemaName());
                break;
            case Order.TYPE_GROUPBUY:
                line3Text.setVisibility(View.VISIBLE);
                line1Text.setText(order.getProductName());
                line3Text.setText("查看团购详情");
                line3Text.setTextColor(0xFF5A84C9);
                line3Text.setOnClickListener(this);
                if (order.getValidTimeStr() != null && order.getValidTimeStr().contains("至")) {
                    String[] s = order.getValidTimeStr().split("至");
                    if (s != null && s.length == 2) {
                        // Parsing and reformatting with the same pattern normalises the end part,
                        // for example padding one-digit fields with zeros. A parse failure leaves
                        // line2 with its earlier text.
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        SimpleDateFormat displayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
                        try {
                            String validEnd = displayFormat.format(format.parse(s[1]));
                            line2Text.setText("有效日期：至" + validEnd);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Group-buy orders have no location, phone or route buttons, so the whole bar is
                // hidden.
                buttonLayout.setVisibility(View.GONE);
                break;
            }

            if (order.getDisplayTime() != null) {
                SimpleDateFormat inputFormat = new SimpleDateFormat("yy.MM.dd HH:mm", Locale.CHINA);
                SimpleDateFormat outputFormat = new SimpleDateFormat("yyyy年MM月dd日  HH:mm", Locale.CHINA);
                try {
                    String date = outputFormat.format(inputFormat.parse(order.getDisplayTime()));
                    // The end time is split on a space. When it has a date and a time part, only
                    // the time follows the start, as in "<start> - HH:mm", and otherwise the start
                    // is shown alone with a viewing-time label.
                    String[] times = order.getDisplayEndTime() != null ? order.getDisplayEndTime().split(" ") : null;
                    if (times != null && times.length == 2) {
                        seatTimeText.setText(Html.fromHtml("<strong>" + date + " - " + times[1] + "</strong>"));
                    } else {
                        seatTimeText.setText(Html.fromHtml("观影时间:<strong>" + date + "</strong>"));
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The seat text is written whenever a display time exists, whether or not the date
                // parse above succeeded.
                seatInfoText.setText(Html.fromHtml(order.getBuyCount() + "张(" + order.getSeatInfo() + ")"));

            }

            int placeHolderId = 0;
            if (productType == Order.TYPE_GROUPBUY) {
                placeHolderId = R.drawable.place_holder_h;
            } else {
                placeHolderId = R.drawable.place_holder;
            }

            // Group-buy and seat orders load the product image through Picasso with a
            // type-specific placeholder. Coupon orders use a bundled icon per coupon type, and an
            // unknown type keeps the previous image.
            if (Order.TYPE_GROUPBUY == productType) {
                orderImage.setVisibility(View.VISIBLE);
                Picasso.with(OrderDetailActivity.this).load(order.getProductUrl()).placeholder(placeHolderId)
                        .into(orderImage);
            } else if (Order.TYPE_COUPON == productType) {
                orderImage.setVisibility(View.VISIBLE);
                if (order.getCouponType().equalsIgnoreCase("2D")) {
                    orderImage.setImageResource(R.drawable.icon_2d);
                } else if (order.getCouponType().equalsIgnoreCase("3D")) {
                    orderImage.setImageResource(R.drawable.icon_3d);
                } else if (order.getCouponType().equalsIgnoreCase("IMAX")) {
                    orderImage.setImageResource(R.drawable.icon_imax);
                } else if (order.getCouponType().equalsIgnoreCase("2D/3D")) {
                    orderImage.setImageResource(R.drawable.icon_universe);
                }
            } else if (Order.TYPE_SEAT == productType) {
                orderImage.setVisibility(View.VISIBLE);
                Picasso.with(OrderDetailActivity.this)
                        .load(order.getProductUrl())
                        .placeholder(placeHolderId)
                        .into(orderImage);

            }

            if (!this.order.isPaySucessful()) {
                // Runs after the type sections so the pay, give-up and rebuy buttons it sets are
                // the ones left on screen for unpaid orders.
                updateRemainTime(this.order);
            }

            // Restyles a right button that already reads as rebuy while rebuy is allowed,
            // whichever earlier branch put the label there.
            if (rightActionButton.getText().toString() != null) {
                if ("重新购票".equals(rightActionButton.getText().toString()) && "1".equals(order.getCanRebuy())) {
                    rightActionButton.setVisibility(View.VISIBLE);
                    rightActionButton.setBackgroundResource(R.drawable.bg_btn_selector);
                    rightActionButton.setTextColor(0xFFFFFFFF);
                }
            }

            // Whatever the status branches set, the id row, cinema id row and play countdown are
            // hidden for non-seat orders.
            if (order.getProductType() != Order.TYPE_SEAT) {
                layoutOrderId.setVisibility(View.GONE);
                layoutOrderCinema.setVisibility(View.GONE);
                layoutPlayCountdown.setVisibility(View.GONE);
            }

            if (productType == Order.TYPE_SEAT && "2".equals(order.getOrderStatus())
                    && !order.isTicketExpired()) {
                rightImage.setVisibility(View.VISIBLE);
            } else {
                rightImage.setVisibility(View.GONE);

                if (Order.TYPE_COUPON == productType) {
                    userGuideView.setVisibility(View.VISIBLE);
                }
            }

            hintText.setVisibility(View.VISIBLE);
            // The pull-to-refresh hint appears for the same statuses, "6" and "1", that get the
            // SMS-delay note, when the order is still waiting on ticket issue.
            if ("6".equals(this.order.getOrderStatus())
                    || "1".equals(this.order.getOrderStatus())) {
                hintText.setText("下拉可刷新订单状态");
            } else {
                hintText.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses among three states from getRemainTime() while the order can still be paid. At zero
     * it shows the timeout label and dialog, and above zero it shows a countdown with give-up and
     * pay buttons. A negative time, or an order that cannot be paid, gets a rebuy button or no
     * buttons.
     */
    private void updateRemainTime(Order order) {
        if (order != null) {
            int remainTime = order.getRemainTime();
            if (remainTime >= 0 && order.canPay()) {
                remainTimeText.setVisibility(View.VISIBLE);
                if (remainTime == 0) {
                    rightActionButton.setVisibility(View.GONE);
                    leftActionButton.setVisibility(View.GONE);
                    remainTimeText.setText("超时未支付");
                    // Seat orders name a fixed 15-minute window, and other types use a general
                    // timeout message.
                    String msg = (productType == Order.TYPE_SEAT) ? "订单未在15分钟内支付，超时失效，请重新购票"
                            : "订单未在规定时间内支付，超时失效，请重新购票";
                    // Showing a dialog on a finishing activity can fail with a window-token error,
                    // so the dialog is skipped once finishing has begun.
                    if (!(OrderDetailActivity.this).isFinishing()) {
                        new CustomAlertDialog.Builder(OrderDetailActivity.this).setTitle("提示").setMessage(msg)
                                .setPositiveButton("我知道了", new OrderDetailFinishClickListener(this))
                                .setCancelable(false).create().show();
                    }
                } else {

                    // Only the largest non-zero unit is shown. 90061 seconds gives 1 day and shows
                    // "1天", 5400 gives 0 days and 1 hour and shows "1小时", and 125 gives 2 minutes
                    // and 5 seconds and shows "02:05".
                    int remainDay = remainTime / 60 / 60 / 24;
                    int remainHour = remainTime % (60 * 60 * 24) / 60 / 60;
                    int remainMinute = remainTime % (60 * 60) / 60;
                    int remainSecond = remainTime % 60;
                    String text = "";
                    if (remainDay > 0) {
                        remainTimeText.setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + remainDay
                                + "天</font>"));
                    } else if (remainHour > 0) {
                        remainTimeText.setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + remainHour
                                + "小时</font>"));
                    } else {
                        text = remainMinute >= 10 ? remainMinute + "" : "0" + remainMinute;
                        text += ":";
                        text += (remainSecond >= 10 ? remainSecond + "" : "0" + remainSecond);
                        remainTimeText
                                .setText(Html.fromHtml("剩余付款时间：<font color='#ff3c30'>" + text + "</font>"));
                    }
                    leftActionButton.setVisibility(View.VISIBLE);
                    leftActionButton.setText("放弃支付");
                    leftActionButton.setBackgroundResource(R.drawable.bg_grey_btn);
                    leftActionButton.setTextColor(0xFF565656);
                    // A paid amount above zero gets the pay label, and zero or below gets the
                    // redeem label. Both labels send the same pay request in onClick.
                    if (StringUtils.toFloat(this.order.getPayAmount()) > 0) {
                        rightActionButton.setText("立即支付");
                    } else {
                        rightActionButton.setText("立即兑票");
                    }

                    leftActionButton.setOnClickListener(this);
                    rightActionButton.setOnClickListener(this);

                }
            } else {
                // Past the payment window, or not payable: the countdown is hidden, and a rebuy
                // button appears only when the order allows rebuy.
                layoutStatusInfo.setVisibility(View.VISIBLE);
                leftActionButton.setVisibility(View.INVISIBLE);
                rightActionButton.setVisibility(View.GONE);
                remainTimeText.setVisibility(View.GONE);
                if ("1".equals(order.getCanRebuy())) {
                    rightActionButton.setVisibility(View.VISIBLE);
                    rightActionButton.setText("重新购票");
                    rightActionButton.setOnClickListener(this);
                } else {
                    rightActionButton.setVisibility(View.GONE);
                    leftActionButton.setVisibility(View.GONE);
                }
            }
        }
    }

    @TargetApi(19)
    @Override
    public void onClick(View v) {

        // Views are matched by identity. The action buttons are matched a second time by their
        // label text further down.
        if (v == locationButton) {
            if (order != null) {
                Intent intent = new Intent(this, CinemaDetailMapActivity.class);
                ArrayList<Cinema> cinemas = new ArrayList<Cinema>();
                // The cinema name is used as both name and id, and a one-item list carrying the
                // coordinate is sent as JSON in the "CINEMA" extra.
                Cinema cinema = new Cinema();
                cinema.setName(order.getCinemaName());
                cinema.setId(order.getCinemaName());
                cinema.setCoord(order.getCinemaCoord());
                cinemas.add(cinema);
                intent.putExtra("CINEMA", JsonHelper.getInstance().toJson(cinemas));
                intent.putExtra("title", order.getCinemaName());
                startActivity(intent);

                MobileAnalysis.getInstance().addEvent("po", "cinema_map");
            }
        } else if (machineListText == v) {
            // The order comes from the tag set in bindOrderStatus, so the image list matches the
            // order that was drawn.
            Order order = (Order) v.getTag();
            if (order != null) {
                Intent intent = new Intent(this, MachineListActivity.class);
                intent.putExtra("list", JsonHelper.getInstance().toJson(order.getTicketMechineUrlList()));
                startActivity(intent);
            }
        } else if (line3Text == v) {
            Intent intent = new Intent(this, GroupBuyDetailActivity.class);
            intent.putExtra("id", order.getProductId());
            startActivity(intent);
        } else if (v == phoneButton) {
            String phone = (String) phoneButton.getTag();
            if (!StringUtils.isEmpty(phone)) {

                Intent intent = new Intent(this, CinemaPhoneActivity.class);
                intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", phone);
                startActivity(intent);

            }
        } else if (v == routeButton) {
            // The cached location is read as JSON. A missing cache, or a latitude or longitude
            // equal to 0, counts as having no position.
            String cache = UserStore.getInstance().getString("BDLocation");
            BaseLocationWrapper wrapper = JsonHelper.getInstance().fromJson(cache, BaseLocationWrapper.class);
            if (wrapper == null || wrapper.getLatitude() == 0 || wrapper.getLongtitude() == 0) {
                ToastUtil.showLongToast(this, "无法获取当前位置");
            } else {
                if (!StringUtils.isEmpty(order.getCinemaCoord())) {
                    double myLatitude = wrapper.getLatitude();
                    double myLongtude = wrapper.getLongtitude();
                    // The stored coordinate pair is written in swapped order: its second element
                    // takes the slot that holds latitude in the origin.
                    String[] latlngs = order.getCinemaCoord().split(",");
                    String city = MovieDataManager.getInstance().getUserInfo().getCity();

                    // Without a city nothing happens and no message is shown.
                    if (!StringUtils.isEmpty(city)) {

                        StringBuilder builder = new StringBuilder(256);
                        builder.append("http://api.map.baidu.com/direction?");
                        builder.append("origin=latlng:").append(myLatitude).append(",").append(myLongtude);
                        builder.append("|name:我的位置");
                        builder.append("&destination=latlng:").append(latlngs[1]).append(",").append(latlngs[0]);
                        builder.append("|name:").append(Uri.encode(order.getCinemaName()));

                        builder.append("&mode=driving");
                        builder.append("&region=").append(Uri.encode(city));
                        builder.append("&output=html&src=示例|示例电影");

                        Intent intent = new Intent(this, WebViewActivity.class);
                        // The built direction URL travels as the intent action, and
                        // WebViewActivity receives it there.
                        intent.setAction(builder.toString());
                        intent.putExtra("title", "影院路线");
                        startActivity(intent);
                        overridePendingTransition(R.anim.activity_slide_in_from_right, R.anim.activity_remain_stay);
                    }
                } else {
                    ToastUtil.showLongToast(this, "无法获取影院位置");
                }

            }
        } else if (v == leftActionButton || v == rightActionButton) {

            // The label is the action key. Changing any button text in bindOrderStatus or
            // updateRemainTime needs the same change here, or the click does nothing.
            String buttonText = ((TextView) v).getText().toString();
            Order order = this.order;

            if ("立即支付".equals(buttonText) || "立即兑票".equals(buttonText)) {
                // Pay and redeem both request the payment confirmation for the order's gorder id.
                // The loading dialog is tied to that request, and the callback takes over from
                // there.
                PayConfirmInfoRequest request = new PayConfirmInfoRequest(order.getGorderId());
                LoadingDialogHelper.show("正在跳转支付页面...", this, request);
                request.StartRequest(new OrderDetailRepayCallback(this));
            } else if ("放弃支付".equals(buttonText)) {
                String title = "放弃支付";
                String message = "确定放弃支付订单吗？";
                try {
                    // A failure while building or showing the confirmation dialog is swallowed, so
                    // the click then has no effect.
                    new CustomAlertDialog.Builder(this).setTitle(title).setMessage(message)
                            .setPositiveButton(getString(R.string.ok),
                                    new OrderDetailDeleteClickListener(this, order))
                            .setNegativeButton(getString(R.string.cancel), new OrderDetailNoopClickListener(this))
                            .create().show();
                } catch (Exception e) {
                }

            } else if ("重新购票".equals(buttonText)) {
                // Rebuy goes to the cinema page with the movie preselected for seat orders, to the
                // coupon sale flow for coupons, and to the product page for group-buy.
                if (order.getProductType() == Order.TYPE_SEAT) {
                    Intent intent = new Intent(this, CinemaDetailV2Activity.class);
                    intent.putExtra("firstMovieId", order.getMovieId());
                    intent.putExtra("CINEMAID", order.getCinemaId());
                    startActivity(intent);
                } else if (order.getProductType() == Order.TYPE_COUPON) {
                    SaleInfo.couponReBuy(this, order.getProductId(), order.getCinemaName(), order.getCinemaId());
                } else if (order.getProductType() == Order.TYPE_GROUPBUY) {
                    Intent groupIntent = new Intent(this, GroupBuyDetailActivity.class);
                    groupIntent.putExtra("id", order.getProductId());
                    startActivity(groupIntent);
                }
            } else if ("查看团购详情".equals(buttonText)) {
                Intent groupIntent = new Intent(this, GroupBuyDetailActivity.class);
                groupIntent.putExtra("id", order.getProductId());
                startActivity(groupIntent);
            } else if ("立即使用".equals(buttonText)) {
                Intent intent = new Intent(OrderDetailActivity.this, MyCouponsFragmentActivity.class);
                startActivity(intent);
            } else if ("申请退款".equals(buttonText)) {

                Intent intent = new Intent(OrderDetailActivity.this, LDMRefundActivity.class);
                intent.putStringArrayListExtra("code_list", order.getNonUsedCodeList());
                intent.putExtra("groupPwdUnitPrice", order.getGroupPwdUnitPrice());
                intent.putExtra("order_id", order.getOrderId());
                startActivity(intent);
            }

        } else if (resendMsgButton == v) {
            // The button is disabled before anything else so a double tap cannot send two
            // requests. A count of 0 or below leaves it disabled and sends nothing.
            v.setEnabled(false);
            int count = StringUtils.toInt(order.getMsgReSendCnt());
            if (count > 0) {
                // The count is kept as a string on the order, so "3" becomes "2" locally before
                // the request is sent and the "msg_minus" broadcast goes out.
                order.setMsgReSendCnt(--count + "");
                new ResendShortMsgRequest(order.getOrderId())
                        .StartRequest(new OrderDetailResendCallback(this));
                sendBroadcast(new Intent("msg_minus"));

                // The wait restarts at 60. Removing before sending keeps a single 20131124 tick
                // chain even after repeated resends.
                countdownSeconds = 60;
                handler.removeMessages(20131124);
                handler.sendEmptyMessage(20131124);
            }

        } else if (v == serviceTelText) {
            Intent intent = new Intent(this, CinemaPhoneActivity.class);
            intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", "0571-12345678");
            startActivity(intent);
        } else if (v == rightImage) {
            // Offers three share targets. OrderDetailShareListener then calls one of the static
            // share helpers above, which build text from the loaded order.
            List<SharePlatform> sharePlatforms = new ArrayList<SharePlatform>(5);
            sharePlatforms.add(SharePlatform.WECHAT);
            sharePlatforms.add(SharePlatform.YIXIN);
            sharePlatforms.add(SharePlatform.QQ);
            PopupWindow popWin = ShareManager.initSharePopupWindow(this, new OrderDetailShareListener(this),
                    sharePlatforms);
            popWin.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        } else if (v == serviceTelText) {
            Intent intent = new Intent(this, CinemaPhoneActivity.class);
            intent.putExtra("com.netease.movie.document.Cinema.CINEMA_PHONE", "0571-12345678");
            startActivity(intent);
        }
    }

    private void requestOrderDetail(String orderId) {
        // The flag is raised before the request starts so onRefresh refuses a second request until
        // clearRefreshing lowers it.
        refreshing = true;
        new OrderDetailRequest(orderId).StartRequest(new OrderDetailLoadCallback(this));
    }

    @Override
    public void onRefresh(RefreshableView v) {
        if (!refreshing) {
            requestOrderDetail(orderId);
        } else {
            // A pull during a load only closes the indicator, and the running request still
            // delivers the data.
            refreshableView.finishRefresh();
        }
    }

}
