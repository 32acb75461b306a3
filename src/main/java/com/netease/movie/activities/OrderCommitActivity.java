/*
 * Drives the payment step for an order of one of three product types: seat tickets, coupons or
 * group-buy. onCreate parses the order JSON from the Intent into orderPayVo and bindOrder fills
 * the matching panel. It then requests the user's coupons, the payment channels and, when the
 * order carries a code, a coupon-use check. refreshCouponView and refreshPayAmount keep
 * couponSelection, the payable amount, zeroAmount and bankCode in step, and the commit button
 * sends the confirm request for the product type. onRequestComplete hands the returned URL to
 * PayTask, a WXapp pay request or WebViewActivity. The static methods take the activity as their
 * first argument and expose private fields and methods to code outside the class.
 */
package com.netease.movie.activities;

import com.netease.movie.document.CouponItem$CouponDesc;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.Location;
import android.os.Bundle;
import android.os.PowerManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.android.app.pay.PayTask;
import com.common.location.BaseLocationWrapper;
import android.util.Log;
import com.netease.movie.document.Order;
import com.netease.movie.R;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CouponItem;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.document.PayMethod;
import com.netease.movie.document.PreOrderUIInfo;
import com.netease.movie.requests.CheckCouponUseRequest;
import com.netease.movie.requests.CouponConfirmRequest;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.requests.GetPaymentWayRequest;
import com.netease.movie.requests.GroupBuyConfirmRequest;
import com.netease.movie.requests.OrderPayRequest;
import com.netease.movie.requests.PayConfirmInfoRequest;
import com.netease.movie.requests.ValidateAlipayRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.widget.TimerView;
import com.netease.tech.analysis.MobileAnalysis;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;

import unnamed.CouponResponseCallback;
import unnamed.OrderCommitDismissListener;
import unnamed.OrderCommitLocationListener;
import unnamed.OrderCommitNoopClickListener;
import unnamed.OrderCommitConfirmClickListener;
import unnamed.OrderTimeoutRunnable;
import unnamed.PayMethodResponseCallback;
import unnamed.OrderCommitCheckedListener;
import unnamed.OrderCommitPayTipsClickListener;
import unnamed.OrderCommitCouponCallback;
import unnamed.OrderCommitPayResultCallback;
import unnamed.OrderCommitPayInfoCallback;
import unnamed.OrderCommitPayListener;
import unnamed.CouponResetDismissListener;
import unnamed.CouponSelection;
import unnamed.OrderCommitPaySuccessReceiver;
import unnamed.PayMethodAdapter;
import unnamed.MovieDataManager;
import unnamed.UserStore;
import unnamed.LoadingDialogHelper;
import unnamed.ToastUtil;
import unnamed.AppUtils;
import unnamed.OnTimerCompleteListener;
import unnamed.WxPayRequest;
import unnamed.WxApi;
import unnamed.WxApiFactory;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.JsonHelper;
import unnamed.StringUtils;

/**
 * Listens for clicks on the coupon row, the commit button and the title's left layout, receives
 * the seat timer's completion, and is the callback for all three confirm requests sent from
 * onClick.
 */
public class OrderCommitActivity extends BaseActivity implements View.OnClickListener, OnTimerCompleteListener, RequestCallback {
    private View ticketsView;
    private TextView movieName;
    private TextView ticketCinemaName;
    private TextView ticketPlayTime;
    private TextView ticketCount;
    private TextView ticketContacts;

    private View couponsView;
    private TextView couponName;
    private TextView couponCinemaName;
    private TextView couponContacts;

    private View grouponView;
    private TextView grouponName;
    private TextView grouponDeadline;
    private TextView grouponCount;
    private TextView grouponContacts;

    private TextView totalMoneyValue;
    private View couponChooseView;
    private TextView couponTitle;
    private TextView couponValue;
    private TextView amountPayableValue;
    private TimerView timerView;
    private TextView payMethodLoadingHint;
    private ListView payMethodListView;
    private TextView orderCommitHint;
    private TextView orderCommitButton;

    /**
     * Set by refreshPayAmount when the payable amount drops to zero or below; while set, onClick
     * submits without a selected payment row.
     */
    private boolean zeroAmount = false; // 零元支付标志
    public PayMethodAdapter payMethodAdapter = null; // 支付渠道列表适配器
    public PayMethod[] payMethods = null; // 支付渠道列表

    /**
     * Sum of getCount() over the parsed coupons, so it can exceed the number of coupon items;
     * shown as "N张" on the coupon row.
     */
    private int couponCount = 0; // 抵用券总数

    /**
     * onResume subtracts the time elapsed since this moment from the order's close time to restart
     * the countdown.
     */
    private long startTime; // 当前页面创建时间，单位ms
    /**
     * Acquired in every onResume and released in the matching onPause, so the screen stays dimly
     * on only while the page is visible.
     */
    private PowerManager.WakeLock wakeLock;

    private OrderPayVo orderPayVo; // 订单信息
    /**
     * Comes from orderPayVo.getCode(); when non-empty, onCreate sends a CheckCouponUseRequest
     * instead of showing the seat-lock notice.
     */
    private String lockCode;
    private String couponId; // 优惠券ID
    /**
     * When non-null, back and close skip the abandon dialog and finish with result 2001 and this
     * id as "backOrderId".
     */
    private String mOrderId;
    private String grouponId;
    private WxApi wxApi;

    /**
     * Filled from the confirm response; for the WXapp channel it holds a query string that is cut
     * into WxPayRequest fields, otherwise it is loaded in WebViewActivity.
     */
    String wybPayUrl = ""; // 网易宝扣取款地址
    public String cookie = "";
    /**
     * Sent with each confirm request, replaced by the channel the response returns, cleared when
     * the payable amount is zero, and used by refreshPayAmount to reselect the matching payment
     * row.
     */
    public String bankCode = ""; // 支付渠道
    /**
     * Set from the confirm response and passed to loadPayConfirm when the web payment page returns
     * result 2000.
     */
    public String payOrderId = "";
    public Boolean payFlag = false;
    /**
     * Read only for coupon orders in bindOrder, and passed to WebViewActivity as "isRebuy".
     */
    private boolean rebuy;

    /**
     * bindOrder sets price from the unit price and totalMoney as price times buyCount, e.g. 35.5 ×
     * 2 = 71.0.
     */
    private PreOrderUIInfo preOrderInfo; // 订单信息，显示用；用户可改变部分显示用
    /**
     * From the "rePay" extra; when true, showSeatLockNotice shows nothing.
     */
    private boolean rePay;
    private int productType;
    private String productId;
    private CouponItem[] coupons;
    /**
     * Written through setPayMethodCache and saved under "163moviePayMethod" each time the commit
     * passes the payment-method check.
     */
    private String payMethodCache;
    private Location location;
    /**
     * Holds the chosen coupon and a selected flag; the amount is only reduced while both are set,
     * see hasCouponSelected.
     */
    private CouponSelection couponSelection; // 抵用券
    OrderCommitPaySuccessReceiver wxPayReceiver;

    /**
     * Adds n to the running coupon total and returns the new total, so callers can build the count
     * one item at a time.
     */
    public static int addCouponCount(OrderCommitActivity that, int n) {
        that.couponCount += n;
        return that.couponCount;
    }

    public static Location setLocation(OrderCommitActivity that, Location location) {
        that.location = location;
        return that.location;
    }

    public static OrderPayVo setOrderPayVo(OrderCommitActivity that, OrderPayVo orderPayVo) {
        that.orderPayVo = orderPayVo;
        return that.orderPayVo;
    }

    public static String setPayMethodCache(OrderCommitActivity that, String payMethodCache) {
        that.payMethodCache = payMethodCache;
        return that.payMethodCache;
    }

    /**
     * Sizes the list to show every row without inner scrolling: it measures row 0 unconstrained
     * and multiplies. For example a 120 px row, 3 items and a 2 px divider give 120 × 3 + 2 × 2 =
     * 364 px. It needs at least one item in the adapter and a LinearLayout parent, since it sets
     * LinearLayout params.
     */
    public static void fitListViewHeight(ListView listView) {
        View view = listView.getAdapter().getView(0, null, listView);
        view.setLayoutParams(new android.view.ViewGroup.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT, android.view.ViewGroup.LayoutParams.WRAP_CONTENT));
        view.measure(0, 0);
        int n = listView.getAdapter().getCount();
        int h = view.getMeasuredHeight() * n + listView.getDividerHeight() * (n - 1);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, h);
        params.height = h;
        listView.setLayoutParams(params);
    }

    /**
     * Applies with showError true, so a coupon that fails validation produces a toast with the
     * reason.
     */
    public static void applyCoupon(OrderCommitActivity that, CouponItem coupon) {
        that.applyCouponItem(coupon, true);
    }

    public static void showDialog(OrderCommitActivity that, String message, DialogInterface.OnDismissListener listener) {
        that.showAlert(message, listener);
    }

    /**
     * Sends the PayTask result string with the order id to the server and shows a loading dialog;
     * OrderCommitPayResultCallback receives the outcome for that order id.
     */
    public static void validateAlipay(OrderCommitActivity that, String result, String orderId) {
        ValidateAlipayRequest request = new ValidateAlipayRequest(result, orderId);
        LoadingDialogHelper.show("正在确认支付结果...", that, null);
        request.StartRequest(new OrderCommitPayResultCallback(that, orderId));
    }

    public static CouponItem[] getCoupons(OrderCommitActivity that) {
        return that.coupons;
    }

    public static CouponItem[] setCoupons(OrderCommitActivity that, CouponItem[] coupons) {
        that.coupons = coupons;
        return that.coupons;
    }

    /**
     * Zeroes the total, typically before addCouponCount rebuilds it from a fresh list.
     */
    public static int resetCouponCount(OrderCommitActivity that) {
        that.couponCount = 0;
        return that.couponCount;
    }

    /**
     * Looks up the confirmation details of a paid order through PayConfirmInfoRequest.
     */
    public static void loadPayConfirmInfo(OrderCommitActivity that, String orderId) {
        that.loadPayConfirm(orderId);
    }

    public static OrderPayVo getOrderPayVo(OrderCommitActivity that) {
        return that.orderPayVo;
    }

    /**
     * Passes true, so a list holding exactly one coupon item is applied automatically.
     */
    public static void refreshCouponState(OrderCommitActivity that) {
        that.refreshCouponView(true);
    }

    public static TextView getPayMethodLoadingHint(OrderCommitActivity that) {
        return that.payMethodLoadingHint;
    }

    public static ListView getPayMethodListView(OrderCommitActivity that) {
        return that.payMethodListView;
    }

    public static boolean isZeroAmount(OrderCommitActivity that) {
        return that.zeroAmount;
    }

    public static TextView getOrderCommitButton(OrderCommitActivity that) {
        return that.orderCommitButton;
    }

    public static int getProductType(OrderCommitActivity that) {
        return that.productType;
    }

    /**
     * Reruns bindOrder, which also restarts the seat timer, rebroadcasts "order_changed" and
     * re-requests the coupon list.
     */
    public static void updateOrderInfo(OrderCommitActivity that) {
        that.bindOrder();
    }

    public static TextView getOrderCommitHint(OrderCommitActivity that) {
        return that.orderCommitHint;
    }

    public static void resetCouponState(OrderCommitActivity that) {
        that.resetCouponSelection();
    }

    public static Location getLocation(OrderCommitActivity that) {
        return that.location;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken first so the countdown in onResume measures from page creation.
        startTime = System.currentTimeMillis();
        setContentView(R.layout.order_commit);
        preOrderInfo = new PreOrderUIInfo();
        String orderInfo = getIntent().getStringExtra("data");
        mOrderId = getIntent().getStringExtra("mOrderId");
        // Parses the order from the "data" extra; a null result means the activity finishes below
        // before any view or receiver is set up.
        orderPayVo = JsonHelper.getInstance().fromJson(orderInfo, OrderPayVo.class);
        boolean hasOrderInfo = orderPayVo != null;
        lockCode = hasOrderInfo ? orderPayVo.getCode() : null;
        couponId = getIntent().getStringExtra("couponId");
        grouponId = getIntent().getStringExtra("grouponId");
        rePay = getIntent().getBooleanExtra("rePay", false);
        // Returning here leaves wxPayReceiver null, which is why onDestroy checks it before
        // unregistering.
        if (!hasOrderInfo) {
            finish();
            return;
        }
        // Registered for the WX_PAY_OVER action so the WXapp payment result can reach this page;
        // onDestroy unregisters it.
        wxPayReceiver = new OrderCommitPaySuccessReceiver(this);
        registerReceiver(wxPayReceiver, new IntentFilter("com.netease.movie.WX_PAY_OVER"));
        hideRightIcon();
        setTitleText("订单支付");
        getLeftLayout().setOnClickListener(this);
        ticketsView = findViewById(R.id.order_type_tickets);
        couponsView = findViewById(R.id.order_type_coupons);
        grouponView = findViewById(R.id.order_type_groupon);
        movieName = (TextView) ticketsView.findViewById(R.id.movie_name);
        ticketCinemaName = (TextView) ticketsView.findViewById(R.id.cinema_name);
        ticketPlayTime = (TextView) ticketsView.findViewById(R.id.play_time);
        ticketCount = (TextView) ticketsView.findViewById(R.id.count);
        ticketContacts = (TextView) ticketsView.findViewById(R.id.contacts);
        couponCinemaName = (TextView) couponsView.findViewById(R.id.cinema_name);
        couponName = (TextView) couponsView.findViewById(R.id.coupon_name);
        couponContacts = (TextView) couponsView.findViewById(R.id.contacts);
        grouponName = (TextView) grouponView.findViewById(R.id.groupon_name);
        grouponDeadline = (TextView) grouponView.findViewById(R.id.groupon_deadline);
        grouponCount = (TextView) grouponView.findViewById(R.id.count);
        grouponContacts = (TextView) grouponView.findViewById(R.id.contacts);
        // Each order row layout reuses the ids title and value, so lookups go through the row view
        // first.
        totalMoneyValue = (TextView) findViewById(R.id.order_item_total_money).findViewById(R.id.value);
        couponChooseView = findViewById(R.id.order_item_choose_coupon);
        couponChooseView.setOnClickListener(this);
        couponTitle = (TextView) couponChooseView.findViewById(R.id.title);
        couponValue = (TextView) couponChooseView.findViewById(R.id.value);
        amountPayableValue = (TextView) findViewById(R.id.order_item_amount_payable).findViewById(R.id.value);
        timerView = (TimerView) findViewById(R.id.order_item_choose_pay_method_hint).findViewById(R.id.time);
        payMethodLoadingHint = (TextView) findViewById(R.id.order_item_pay_method_loading_hint);
        payMethodListView = (ListView) findViewById(R.id.order_item_pay_method_listview);
        View disclaimerView = findViewById(R.id.order_item_disclaimer);
        CheckBox disclaimerCheckbox = (CheckBox) disclaimerView.findViewById(R.id.checkbox);
        disclaimerCheckbox.setOnCheckedChangeListener(new OrderCommitCheckedListener(this));
        TextView disclaimerLink = (TextView) disclaimerView.findViewById(R.id.superlink);
        disclaimerLink.setOnClickListener(new OrderCommitPayTipsClickListener(this));
        orderCommitHint = (TextView) findViewById(R.id.order_commit_hint);
        orderCommitButton = (TextView) findViewById(R.id.order_commit);
        orderCommitButton.setOnClickListener(this);
        // Starts with an empty array so refreshPayAmount can query the adapter before
        // GetPaymentWayRequest returns.
        payMethodAdapter = new PayMethodAdapter(new PayMethod[0], this);
        // Must exist before any coupon method runs, because applyCouponItem and refreshCouponView
        // write to it without a null check.
        couponSelection = new CouponSelection(this);
        // Sets productType and productId, which the seat notice, the analytics tags and
        // GetPaymentWayRequest below all depend on.
        bindOrder();
        // A non-empty code sends a check with the code and the display order id; otherwise the
        // seat-lock notice, if any, is shown at once.
        boolean hasLockCode = lockCode != null && lockCode.length() > 0;
        if (hasLockCode) {
            CheckCouponUseRequest request = new CheckCouponUseRequest(lockCode, orderPayVo.getDisplayGorderId());
            showWaitingDialog(request);
            request.StartRequest(new OrderCommitCouponCallback(this));
        } else {
            showSeatLockNotice(productType);
        }
        if (Order.TYPE_SEAT == productType) {
            MobileAnalysis.getInstance().addEvent("po", "order_pay_confirm", "seat");
        } else if (Order.TYPE_COUPON == productType) {
            MobileAnalysis.getInstance().addEvent("po", "order_pay_confirm", "coupon");
        } else if (Order.TYPE_GROUPBUY == productType) {
            MobileAnalysis.getInstance().addEvent("po", "order_pay_confirm", "groupon");
        }
        // A cached location is used only when both latitude and longitude are non-zero; otherwise
        // a fresh fix is requested through the application's location client, when it has one.
        String locationInfo = UserStore.getInstance().getString("BDLocation");
        BaseLocationWrapper baseLocationWrapper = JsonHelper.getInstance().fromJson(locationInfo, BaseLocationWrapper.class);
        if (baseLocationWrapper != null && baseLocationWrapper.getLatitude() != 0 && baseLocationWrapper.getLongtitude() != 0) {
            location = new Location("NETWORK");
            location.setLatitude(baseLocationWrapper.getLatitude());
            location.setLongitude(baseLocationWrapper.getLongtitude());
        } else {
            NTESMovieApp movieApp = (NTESMovieApp) getApplication();
            if (movieApp != null && movieApp.mLocationClient != null) {
                movieApp.locate(new OrderCommitLocationListener(this, movieApp));
            }
        }
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);
        // Combines a dim-screen lock with ON_AFTER_RELEASE; it is not held until onResume acquires
        // it.
        wakeLock = pm.newWakeLock((PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE), "");

        // The channel list stays hidden behind the loading hint until the payment-way response
        // arrives.
        payMethodLoadingHint.setVisibility(android.view.View.VISIBLE);
        payMethodListView.setVisibility(android.view.View.GONE);
        GetPaymentWayRequest request = new GetPaymentWayRequest(productType, productId);
        showWaitingDialog(request);
        request.StartRequest(new PayMethodResponseCallback(this));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (orderPayVo != null && Order.TYPE_SEAT == productType) {
            // The close time is in seconds, defaulting to 900. For example 600 s with 120 000 ms
            // elapsed leaves 600 000 − 120 000 = 480 000 ms, shown as 08:00; at zero or below the
            // timer is stopped and hidden.
            long closeTime = orderPayVo.getPreCloseTime() > 0 ? orderPayVo.getPreCloseTime() : 15 * 60;
            long leftTime = closeTime * 1000L - (System.currentTimeMillis() - startTime);
            if (leftTime > 0) {
                timerView.start(leftTime, new SimpleDateFormat("mm:ss"));
                timerView.setVisibility(View.VISIBLE);
            } else {
                timerView.stop();
                timerView.setVisibility(View.GONE);
            }
        }
        // Each acquire here is balanced by the release in onPause.
        if (wakeLock != null) {
            wakeLock.acquire();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (wakeLock != null) {
            wakeLock.release();
        }
    }

    private void bindOrder() {
        // Copies the order into preOrderInfo, starts the seat countdown, fills one of the three
        // panels and then requests the coupon list.
        productType = orderPayVo.getProductType();
        productId = orderPayVo.getProductId();
        preOrderInfo.phone = orderPayVo.getMobile();
        preOrderInfo.buyCount = orderPayVo.getBuyCount();
        // The unit price string is parsed to a float; e.g. 40.0 for 3 tickets gives a totalMoney
        // of 120.0.
        preOrderInfo.price = StringUtils.parseFloat(orderPayVo.getUniPrice());
        preOrderInfo.totalMoney = preOrderInfo.price * preOrderInfo.buyCount;
        if (Order.TYPE_SEAT == productType) { // 取订单中的过期时间
            // Tells other screens the order changed, for seat orders only.
            Intent intent = new Intent();
            intent.setAction("order_changed");
            sendBroadcast(intent);
            timerView.setOnTimerCompleteListener(this);
            long preCloseTime = orderPayVo.getPreCloseTime();
            // preCloseTime is in seconds; zero or less falls back to 15 minutes, 900 000 ms.
            if (preCloseTime <= 0) {
                timerView.start(15 * 60 * 1000, new SimpleDateFormat("mm:ss"));
            } else {
                timerView.start(preCloseTime * 1000, new SimpleDateFormat("mm:ss"));
            }
        } else if (Order.TYPE_COUPON == productType) {
            rebuy = orderPayVo.isRebuy();
        }
        timerView.setVisibility(Order.TYPE_SEAT == productType ? View.VISIBLE : View.GONE);

        switch (orderPayVo.getProductType()) {
            case Order.TYPE_SEAT: {
                OrderPayVo vo = orderPayVo;
                movieName.setText(vo.getMovieName() + " (" + vo.getDimensional() + " " + vo.getLanguage() + ")");
                ticketCinemaName.setText(vo.getCinemaName() + "-" + vo.getHallName());

                String showTimeText = vo.getShowTime();
                // An end time with exactly one space, such as "<date> 21:30", appends only its
                // second part, giving "start～21:30"; any other shape leaves the start time alone.
                if (vo.getShowEndTime() != null && vo.getShowEndTime().contains(" ")) {
                    String[] split = vo.getShowEndTime().split(" ");
                    if (split != null && split.length == 2) {
                        showTimeText += "～" + split[1];
                    }
                }
                ticketPlayTime.setText(showTimeText);

                ticketCount.setText(vo.getBuyCount() + "张 (" + vo.getDisplaySeatInfo() + ")");
                ticketContacts.setText("手机号码: " + vo.getMobile());
                ticketsView.setVisibility(View.VISIBLE);
                couponsView.setVisibility(View.GONE);
                grouponView.setVisibility(View.GONE);
            }
            break;
            case Order.TYPE_COUPON: {
                OrderPayVo vo = orderPayVo;
                couponCinemaName.setText(vo.getCinemaName());

                if (StringUtils.isNotEmpty(vo.getExpireDate())) {
                    couponName.setText(vo.getProductName() + "(" + vo.getExpireDate() + ")");
                } else {
                    couponName.setText(vo.getProductName());
                }

                couponContacts.setText("手机号码: " + vo.getMobile());
                couponsView.setVisibility(View.VISIBLE);
                ticketsView.setVisibility(View.GONE);
                grouponView.setVisibility(View.GONE);
            }
            break;
            case Order.TYPE_GROUPBUY: {
                OrderPayVo vo = orderPayVo;
                grouponName.setText(vo.getProductName());

                if (StringUtils.isNotEmpty(vo.getExpireDate())) {
                    grouponDeadline.setText("有效期" + vo.getExpireDate());
                } else {
                    grouponDeadline.setVisibility(View.GONE);
                }

                grouponCount.setText(vo.getBuyCount() + "张");
                grouponContacts.setText("手机号码: " + vo.getMobile());
                grouponView.setVisibility(View.VISIBLE);
                ticketsView.setVisibility(View.GONE);
                couponsView.setVisibility(View.GONE);
            }
            break;
            default:
                // An unknown type leaves all three panels as they were and only logs.
                Log.d("OrderCommitActivity", "Not supported order type: " + orderPayVo.getProductType()); // 不支持的订单类型
                break;
        }

        // This first total uses the order's gpayAmount rounded to one decimal; refreshPayAmount
        // later rewrites the same field from price × count.
        String totalMoneyDisplay = String.valueOf(AppUtils.roundToOneDecimal(StringUtils.parseFloat(orderPayVo.getGpayAmount())));
        totalMoneyValue.setText(String.format("¥ %s (%d张)", totalMoneyDisplay, orderPayVo.getBuyCount()));

        // The response goes to CouponResponseCallback; the order's display id, the couponId and
        // grouponId extras and the ticket count are sent with it.
        new GetMyCouponRequest(0,
                orderPayVo.getDisplayGorderId(),
                couponId,
                grouponId,
                orderPayVo.getBuyCount()).StartRequest(new CouponResponseCallback(this));
    }

    /**
     * Chooses the coupon row's state by priority: a locked order, a code already in use, an order
     * that cannot take codes, then the local coupon list. Every path ends in refreshPayAmount so
     * the payable amount matches the row.
     */
    private void refreshCouponView(boolean selectIfOnlyOneCoupon) {
        // Locked orders keep the row enabled and only grey its text, so a tap still reaches
        // onClick, which shows a toast instead of opening the picker.
        if (orderPayVo.isLockCode()) {
            couponChooseView.setEnabled(true);
            couponSelection.selected = false;
            couponTitle.setTextColor(Color.parseColor("#999999"));
            if (StringUtils.isNotEmpty(orderPayVo.getCodeName())) {
                couponTitle.setText(orderPayVo.getCodeName());
                couponValue.setText(orderPayVo.getCodeCount() + "张");
                couponValue.setVisibility(View.VISIBLE);
            } else {
                couponTitle.setText("该订单不能修改优惠方式");
                couponValue.setVisibility(View.GONE);
            }
        } else if (orderPayVo.isUsingCode()) {
            // Sets selected without a coupon object; hasCouponSelected also needs
            // couponSelection.coupon, so no local deduction happens unless a coupon was assigned
            // earlier.
            couponSelection.selected = true;
            couponTitle.setTextColor(Color.parseColor("#666666"));
            couponChooseView.setEnabled(true);
            if (StringUtils.isNotEmpty(orderPayVo.getCodeName())) {
                couponTitle.setText(orderPayVo.getCodeName());
                couponValue.setText(orderPayVo.getCodeCount() + "张");
                couponValue.setVisibility(View.VISIBLE);
            }
        } else if (!orderPayVo.isCanUseCode()) {
            couponSelection.selected = false;
            couponChooseView.setEnabled(false);
            couponTitle.setTextColor(Color.parseColor("#999999"));
            if (!StringUtils.isEmpty(orderPayVo.getCanNotUseCodeReason())) {
                couponTitle.setText(orderPayVo.getCanNotUseCodeReason());
                couponValue.setVisibility(View.GONE);
            } else {
                couponTitle.setText("该订单不支持使用优惠券");
                couponValue.setVisibility(View.GONE);
            }
        } else {
            // Auto-applies only when the list has exactly one item, whatever its count, and does
            // so without an error toast.
            if (selectIfOnlyOneCoupon && coupons != null && 1 == coupons.length) {
                couponChooseView.setEnabled(true);
                couponTitle.setTextColor(Color.parseColor("#666666"));
                couponTitle.setText(coupons[0].getCodeName());
                couponValue.setText(couponCount + "张");
                couponValue.setVisibility(View.VISIBLE);
                applyCouponItem(coupons[0], false);
            } else {
                if (couponCount > 0) {
                    couponChooseView.setEnabled(true);
                    couponTitle.setTextColor(Color.parseColor("#666666"));
                    couponTitle.setText("您有可用优惠券");
                    couponValue.setText(couponCount + "张");
                    couponValue.setVisibility(View.VISIBLE);
                } else {
                    couponChooseView.setEnabled(true);
                    couponTitle.setTextColor(Color.parseColor("#666666"));
                    couponTitle.setText("暂无可用优惠劵");
                    couponValue.setVisibility(View.GONE);
                }
            }
        }
        refreshPayAmount();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if (orderCommitButton != null) {
            orderCommitButton.requestFocus();
        }
    }

    /**
     * If the JSON yields null, coupons becomes null and couponCount keeps its previous value;
     * otherwise the count is rebuilt from zero.
     */
    private void parseCoupons(String coupons) {
        this.coupons = JsonHelper.getInstance().fromJson(coupons, CouponItem[].class);
        if (this.coupons != null) {
            this.couponCount = 0;
            for (CouponItem coupon : this.coupons) {
                this.couponCount += coupon.getCount();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 2000 is the coupon picker: 1000 applies the returned coupon, 1001 clears the
        // selection and 1002 only redraws the row without auto-selecting. Each case first reloads
        // the available list.
        if (requestCode == 2000) {
            switch (resultCode) {
                case 1000: {
                    if (data != null) {
                        String availableCoupons = data.getStringExtra("AvailableCoupons");
                        parseCoupons(availableCoupons);
                        String coupon = data.getStringExtra("coupon");
                        CouponItem couponItem = JsonHelper.getInstance().fromJson(coupon, CouponItem.class);
                        applyCouponItem(couponItem, true);
                    }
                    break;
                }
                case 1001: {
                    String availableCoupons = data.getStringExtra("AvailableCoupons");
                    parseCoupons(availableCoupons);
                    resetCouponSelection();
                    break;
                }
                case 1002: {
                    String availableCoupons = data.getStringExtra("AvailableCoupons");
                    parseCoupons(availableCoupons);
                    refreshCouponView(false);
                    break;
                }
            }
        } else if (requestCode == 256 && resultCode == 2000) {
            OrderCommitActivity.this.setResult(resultCode);
            loadPayConfirm(payOrderId);
        }
    }

    /**
     * True only when a coupon object is held and marked selected; refreshPayAmount deducts only in
     * that case.
     */
    private boolean hasCouponSelected() {
        return couponSelection != null && couponSelection.selected && couponSelection.coupon != null;
    }

    @Override
    public void onClick(View v) {
        if (v == couponChooseView) {
            if (orderPayVo.isLockCode()) {
                ToastUtil.showLongToast(this, "该订单已生成,暂不能修改优惠方式\n如果需要更改,请重新下单");
            } else {
                Intent intent = new Intent(this, SelectCouponsActivity.class);
                // Coupon and group-buy orders pass the product id, while seat orders pass the
                // display order id; all pass the ticket count.
                if (productType == Order.TYPE_COUPON) {
                    intent.putExtra("type", Order.TYPE_COUPON);
                    intent.putExtra("couponId", orderPayVo != null ? orderPayVo.getProductId() : "");
                    intent.putExtra("buyCount", preOrderInfo.buyCount);
                } else if (productType == Order.TYPE_GROUPBUY) {
                    intent.putExtra("type", Order.TYPE_GROUPBUY);
                    intent.putExtra("grouponId", orderPayVo != null ? orderPayVo.getProductId() : "");
                    intent.putExtra("buyCount", preOrderInfo.buyCount);
                } else if (productType == Order.TYPE_SEAT) {
                    intent.putExtra("type", Order.TYPE_SEAT);
                    intent.putExtra("orderId", orderPayVo != null ? orderPayVo.getDisplayGorderId() : "");
                    intent.putExtra("buyCount", preOrderInfo.buyCount);
                }
                startActivityForResult(intent, 2000);
            }
        } else if (v == orderCommitButton) {
            // Disabled to stop repeated submits; it is re-enabled on each early return and in
            // onRequestComplete.
            orderCommitButton.setEnabled(false);
            MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "确认页确定");//确认页确定

            String coupons = "";
            //检测是不是微信支付切没有安装微信客户端
            if (this.bankCode.equals("WXapp")) {
                wxApi = WxApiFactory.createWxApi(this, "YOUR_WX_APP_ID");
                wxApi.registerApp("YOUR_WX_APP_ID");
                if (!wxApi.isWxAppInstalled()) {
                    ToastUtil.showLongToast(this, "您没有安装微信客户端,请选择其他支付方式");
                    orderCommitButton.setEnabled(true);
                    return;
                }
            }

            // Codes are joined by "|"; only the first min(buyCount, canUseCount) are sent. For
            // example "A|B|C" with 2 tickets and 3 usable gives "A|B" once the trailing "|" is
            // removed.
            if (hasCouponSelected()) {
                if (!StringUtils.isEmpty(couponSelection.coupon.getCode())) {
                    String[] coupon = couponSelection.coupon.getCode().split("\\|");
                    for (int i = 0; i < Math.min(preOrderInfo.buyCount, couponSelection.coupon.getCanUseCount()); i++)
                        coupons = coupons + coupon[i] + "|";
                    if (coupons.length() > 0)
                        coupons = coupons.substring(0, coupons.length() - 1);
                }
            }
            // A payment row must be selected unless the amount is zero.
            if (payMethodAdapter.getSelectedIndex() < 0 && !zeroAmount) {
                ToastUtil.showLongToast(this, "请选择支付方式");
                this.orderCommitButton.setEnabled(true);
            } else {
                UserStore.getInstance().putString(
                        "163moviePayMethod",
                        payMethodCache);

                // Each type has its own request, but all report to onRequestComplete because this
                // activity is the callback.
                if (Order.TYPE_SEAT == productType) {
                    OrderPayRequest request = new OrderPayRequest(
                            orderPayVo.getDisplayGorderId(),
                            preOrderInfo.phone,
                            coupons,
                            bankCode,
                            location);
                    showWaitingDialog(request);
                    request.StartRequest(this);
                } else if (Order.TYPE_COUPON == productType) {
                    CouponConfirmRequest request = new CouponConfirmRequest(
                            bankCode,
                            orderPayVo.getProductId(),
                            orderPayVo.getCinemaId(),
                            preOrderInfo.buyCount + "",
                            preOrderInfo.phone,
                            coupons,
                            location,
                            orderPayVo.getDisplayGorderId());
                    showWaitingDialog(request);
                    request.StartRequest(this);
                } else if (Order.TYPE_GROUPBUY == productType) {
                    GroupBuyConfirmRequest request = new GroupBuyConfirmRequest(
                            orderPayVo.getProductId(),
                            preOrderInfo.buyCount + "",
                            coupons, bankCode,
                            preOrderInfo.phone,
                            location,
                            orderPayVo.getDisplayGorderId());
                    showWaitingDialog(request);
                    request.StartRequest(this);
                }
            }
        } else if (v == getLeftLayout()) {
            // Orders with a display id go through the abandon flow; others just close.
            if (StringUtils.isNotEmpty(orderPayVo.getDisplayGorderId())) {
                showAbandonDialog();
            } else
                finish();
        }
    }

    /**
     * Clears selected before validating, so a failed check leaves no coupon applied. A null coupon
     * changes nothing.
     */
    private void applyCouponItem(CouponItem coupon, boolean showError) {
        if (coupon != null) {
            couponChooseView.setVisibility(View.VISIBLE);
            couponSelection.coupon = coupon;
            couponSelection.selected = false;

            // 团购订单先检查是否支持该券
            CouponItem$CouponDesc couponDesc = null;
            if (Order.TYPE_GROUPBUY == productType && orderPayVo.getGroupBuyItem() != null) {
                couponDesc = CouponItem.isGroupBuySupport(orderPayVo.getGroupBuyItem(), coupon);
            }

            // The general check runs when there is no group-buy verdict or the group-buy check
            // passed; a group-buy rejection keeps its own description for the toast.
            if (couponDesc == null || couponDesc != null && couponDesc.isCouponValidInOrder) {
                couponDesc = CouponItem.isCouponValiadInOrder(coupon, preOrderInfo.buyCount, preOrderInfo.price);
            }

            // On failure the row is redrawn without auto-select; the toast needs both showError
            // and a description.
            if (couponDesc == null || !couponDesc.isCouponValidInOrder) {
                refreshCouponView(false);
                if (showError && couponDesc != null) {
                    ToastUtil.showLongToast(this, couponDesc.errorDesc);
                }
            } else {
                if (StringUtils.isNotEmpty(coupon.getCodeName())) {
                    couponTitle.setTextColor(Color.parseColor("#666666"));
                    couponTitle.setText(coupon.getCodeName());
                }
                // Marked selected only after both checks pass, then the amount is recalculated.
                couponSelection.selected = true;
                refreshPayAmount();
            }
        }
    }

    private void resetCouponSelection() {
        couponSelection.selected = false;
        refreshCouponView(false);
    }

    /**
     * Starts from gpayAmount and deducts by priority: freeCount × price, then canUseCount × price
     * for a type 6 coupon with no amount, then the fixed coupon amount. For example 80 with price
     * 40 and freeCount 1 gives 40; a coupon amount of "10" gives 70.
     */
    private void refreshPayAmount() {
        float paymentAmount = StringUtils.parseFloat(orderPayVo.getGpayAmount());

        if (hasCouponSelected()) {
            CouponItem selectedCoupon = couponSelection.coupon;
            // Lower-cased so "NULL" or "Null" match the "null" check below.
            String couponAmount = selectedCoupon.getCodeAmount() == null ? "" : selectedCoupon.getCodeAmount().toLowerCase(Locale.CHINA);
            int freeCount = StringUtils.parseInt(selectedCoupon.getFreeCount());

            if (freeCount > 0) {
                paymentAmount -= freeCount * preOrderInfo.price;
            } else if ((StringUtils.isEmpty(couponAmount)) || ("0".equals(couponAmount)) || ("null".equals(couponAmount))) {
                if (selectedCoupon.getType() == 6) {
                    paymentAmount -= (selectedCoupon.getCanUseCount() * preOrderInfo.price);
                }
            } else {
                paymentAmount -= StringUtils.parseFloat(couponAmount);
            }

            if (StringUtils.isNotEmpty(selectedCoupon.getCodeName())) {
                couponTitle.setTextColor(Color.parseColor("#666666"));
                couponTitle.setText(selectedCoupon.getCodeName() + "(" + selectedCoupon.getCanUseCount() + "张)");
                couponValue.setVisibility(View.GONE);
            }
        }


        // Rounds to two decimals with HALF_EVEN through BigDecimal, which removes float noise such
        // as 29.899999 becoming 29.9.
        paymentAmount = new BigDecimal(paymentAmount).setScale(2, RoundingMode.HALF_EVEN).floatValue();
        // At zero or below the amount is clamped to 0, zeroAmount is set and the channel list is
        // disabled, so no payment method is required.
        if (paymentAmount <= 0) {
            paymentAmount = 0;
            zeroAmount = true;
            orderCommitButton.setText("确认兑票");
            payMethodListView.setEnabled(false);
            if (payMethodAdapter != null) {
                payMethodAdapter.setEnabled(false);
            }
        } else {
            zeroAmount = false;
            payMethodListView.setEnabled(true);
            if (payMethodAdapter != null) {
                payMethodAdapter.setEnabled(true);

                // After re-enabling, the row whose code equals bankCode is selected again; with no
                // match the selection is left as it was.
                if (payMethodAdapter.getPayMethods() != null) {
                    for (int i = 0; i < payMethodAdapter.getPayMethods().length; i++) {
                        if (bankCode.equals(payMethodAdapter.getPayMethods()[i].getCode())) {
                            payMethodAdapter.setSelectedIndex(i);
                            break;
                        }
                    }
                }
            }
            orderCommitButton.setText("确认支付");
        }

        // The total shows price × count, not the discounted amount, and adds the per-ticket fee
        // when it is above zero.
        String totalMoneyDisplay = String.valueOf(AppUtils.roundToOneDecimal(preOrderInfo.totalMoney));
        if (orderPayVo.getFee() > 0) {
            totalMoneyValue.setText(String.format("¥ %s (%d张, 含服务费: ¥ %s/张)", totalMoneyDisplay, preOrderInfo.buyCount, String.valueOf(orderPayVo.getFee())));
        } else {
            totalMoneyValue.setText(String.format("¥ %s (%d张)", totalMoneyDisplay, preOrderInfo.buyCount));
        }

        amountPayableValue.setText("¥" + StringUtils.formatDecimal(paymentAmount + ""));

        // A zero amount clears bankCode, so the confirm request then carries an empty channel.
        if (paymentAmount == 0) {
            bankCode = "";
        }
    }

    private void loadPayConfirm(String orderId) {
        PayConfirmInfoRequest request = new PayConfirmInfoRequest(orderId);
        // The null is cast so the compiler picks the HttpRequestTask overload of
        // showWaitingDialog.
        showWaitingDialog((HttpRequestTask) null);
        request.StartRequest(new OrderCommitPayInfoCallback(this));
    }

    @Override
    public void onRequestComplete(NetworkResponse result) {
        orderCommitButton.setEnabled(true);
        LoadingDialogHelper.dismiss();
        if (result != null && result.isSuccess()) {
            // Payment fields are cleared first so values from an earlier attempt are not reused if
            // the response lacks them.
            wybPayUrl = "";
            cookie = "";
            bankCode = "";
            payOrderId = "";

            // 通知订单已变化
            Intent intent = new Intent();
            intent.setAction("order_changed");
            sendBroadcast(intent);

            if (result instanceof OrderPayRequest.OrderPayResponse) {
                OrderPayRequest.OrderPayResponse response = (OrderPayRequest.OrderPayResponse) result;
                wybPayUrl = response.getWybPayUrl();
                bankCode = response.getBankCode();
                payOrderId = response.getOrderId();
                cookie = response.getCookie() != null ? response.getCookie() : "";
            } else if (result instanceof CouponConfirmRequest.CouponConfirmResponse) {
                CouponConfirmRequest.CouponConfirmResponse response = (CouponConfirmRequest.CouponConfirmResponse) result;
                wybPayUrl = response.getWybPayUrl();
                bankCode = response.getBankCode();
                payOrderId = response.getOrderId();
                cookie = response.getCookie() != null ? response.getCookie() : "";
            } else if (result instanceof GroupBuyConfirmRequest.GroupBuyPayResponse) {
                GroupBuyConfirmRequest.GroupBuyPayResponse response = (GroupBuyConfirmRequest.GroupBuyPayResponse) result;
                wybPayUrl = response.getWybPayUrl();
                bankCode = response.getBankCode();
                payOrderId = response.getOrderId();
                cookie = response.getCookie() != null ? response.getCookie() : "";
            }

            // The "0072app" channel pays through PayTask. The button stays disabled and the order
            // is marked locked so the coupon cannot change, and OrderCommitPayListener receives
            // the result with this order id and cookie.
            if ("0072app".equals(bankCode) && !StringUtils.isEmpty(wybPayUrl) && !StringUtils.isEmpty(payOrderId)) {
                String url = wybPayUrl;
                String orderId = payOrderId;
                String cookie = this.cookie;
                PayTask payTask = new PayTask(this, new OrderCommitPayListener(this, orderId, cookie));
                payTask.pay(url);
                orderCommitButton.setEnabled(false);
                orderPayVo.setLockCode(true);
                orderCommitHint.setVisibility(View.VISIBLE);
                MobileAnalysis.getInstance().addEvent("po", "order_alisdk_pay");
            } else if ("WXapp".equals(bankCode) && !StringUtils.isEmpty(wybPayUrl) && !StringUtils.isEmpty(payOrderId)) {
                String url = wybPayUrl;
                String orderId = payOrderId;
                String cookie = this.cookie;
                wxApi = WxApiFactory.createWxApi(this, "YOUR_WX_APP_ID");
                wxApi.registerApp("YOUR_WX_APP_ID");
                WxPayRequest request = new WxPayRequest();
                request.appId = "YOUR_WX_APP_ID";
                // Each field is the text between its key and the next one, so the URL must contain
                // partnerId, prepayId, &package, nonceStr, timeStamp and sign in that order; sign
                // runs to the end.
                request.partnerId = url.substring(url.indexOf("partnerId=") + "partnerId=".length(), url.indexOf("&prepayId"));
                request.prepayId = url.substring(url.indexOf("prepayId=") + "prepayId=".length(), url.indexOf("&package"));
                request.nonceStr = url.substring(url.indexOf("nonceStr=") + "nonceStr=".length(), url.indexOf("&timeStamp"));
                request.timeStamp = url.substring(url.indexOf("timeStamp=") + "timeStamp=".length(), url.indexOf("&sign"));
                request.packageValue = "Sign=WXPay";
                request.sign = url.substring(url.indexOf("sign=") + "sign=".length(), url.length());
                // A false return means the request was not sent, so only a toast appears; the
                // result otherwise arrives through the receiver registered in onCreate.
                if (!wxApi.sendPayRequest(request)) {
                    ToastUtil.showLongToast(this, "微信支付异常，请重试或选用其他支付方式");
                }
                MobileAnalysis.getInstance().addEvent("po", "order_alisdk_pay");
            } else if (!StringUtils.isEmpty(wybPayUrl)) {
                Intent payIntent = new Intent();
                payIntent.setClass(this, WebViewActivity.class);
                payIntent.putExtra("isPayPage", true);
                payIntent.putExtra("title", "支付订单");
                payIntent.setAction(wybPayUrl);
                payIntent.putExtra("order_type", productType);
                if (orderPayVo != null && orderPayVo.isLocalIsWap()) {
                    payIntent.putExtra("isLocalWap", true);
                }
                payIntent.putExtra("isRebuy", rebuy);
                startActivityForResult(payIntent, 256);
                MobileAnalysis.getInstance().addEvent("po", "order_netease_pay");
            }
        } else {
            // Shows the server's message, or "支付失败" when it is empty or there is no result; codes
            // 209 and 208 then show a dialog, each with its own dismiss listener.
            String errorMessage = result != null ? result.getRetdesc() : "";
            if (StringUtils.isEmpty(errorMessage)) {
                ToastUtil.showLongToast(this, "支付失败");
            } else {
                ToastUtil.showLongToast(this, errorMessage);
            }
            if (result != null && result.getRetcode() == 209) {
                showAlert("您本月已经使用过2张优惠券了，\n这笔订单只能按照原价支付！",
                        new CouponResetDismissListener(this));
            } else if (result != null && result.getRetcode() == 208) {
                showAlert(result.getRetdesc(),
                        new OrderCommitDismissListener(this));
            }
        }
    }

    /**
     * Shown only for seat orders that are not a repayment. When the order's code count equals the
     * ticket count, the wording asks to confirm the redemption instead of completing payment.
     */
    public final void showSeatLockNotice(int productType) {
        if (productType != Order.TYPE_SEAT || rePay) {
            return;
        }
        showAlert(
                orderPayVo.getCodeCount() == preOrderInfo.buyCount ?
                        "1. 座位锁定成功，请在15分钟内确认兑票，超时系统将释放您所选择的座位；\n" +
                                "2. 请仔细核对您的购票信息，影票一旦兑换成功，不退不换。" :
                        "1. 座位锁定成功，请在15分钟内完成支付，超时系统将释放您所选择的座位；\n" +
                                "2. 请仔细核对您的购票信息，影票一旦购买成功，不退不换。",
                null);
    }

    /**
     * Skipped while the activity is finishing, so no dialog is attached to a closing window.
     */
    private void showAlert(String text, DialogInterface.OnDismissListener listener) {
        if (!(OrderCommitActivity.this.isFinishing())) {
            new CustomAlertDialog.Builder(this).setTitle("提示").setMessage(text).
                    setPositiveButton("我知道了", null).setOnDismissListener(listener).create().show();
        }
    }

    /**
     * Same rule as the back arrow: orders with a display id go through the abandon flow.
     */
    @Override
    public final void closeActivity() {
        if (StringUtils.isNotEmpty(orderPayVo.getDisplayGorderId())) {
            showAbandonDialog();
        } else
            finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The abandon flow runs on the key press, and super.onKeyDown is still called in every
        // case.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (StringUtils.isNotEmpty(orderPayVo.getDisplayGorderId())) {
                showAbandonDialog();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * With mOrderId set, it finishes at once with result 2001 and "backOrderId" instead of asking.
     * Otherwise it asks for confirmation, and any exception while building or showing that dialog
     * is ignored.
     */
    private void showAbandonDialog() {
        if (mOrderId != null) {
            Intent intent = new Intent();
            intent.putExtra("backOrderId", mOrderId);
            OrderCommitActivity.this.setResult(2001, intent);
            finish();
        } else {
            try {
                new CustomAlertDialog.Builder(this)
                        .setMessage("您是否放弃支付订单？")
                        .setPositiveButton(getString(R.string.ok), new OrderCommitConfirmClickListener(this))
                        .setNegativeButton(getString(R.string.cancel), new OrderCommitNoopClickListener(this))
                        .create().show();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public final void onTimerComplete() {
        // runOnUiThread runs the timeout task directly when already on the UI thread and posts it
        // otherwise.
        runOnUiThread(new OrderTimeoutRunnable(this));
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and unregisters the receiver; both checks cover the early finish in
        // onCreate, which leaves wxPayReceiver null.
        super.onDestroy();
        if (timerView != null) {
            timerView.stop();
        }
        if (wxPayReceiver != null) {
            unregisterReceiver(wxPayReceiver);
        }
    }
}
