/*
 * Runs the seat-picking screen for one screening. It reads the screening, cinema, schedule lists
 * and coupon data from the launching intent, requests the seat map, and turns the response into
 * two grids: seatStates for drawing and seatInfos for lookup, both handed to the SeatView. Taps
 * from the view arrive in onSeatSelected, which applies the count limits, keeps love-seat pairs
 * together and stops reserve and ordinary seats from being mixed; updateSelectionSummary
 * recomputes the total and seat labels after each change. Confirming checks login and the same-row
 * rule, then starts a seat check request, and startOrderEdit builds the order payload and opens
 * the order page. The seat request is cancelled in onStop and rebuilt in onRestart, and a
 * change-schedule dialog can switch screenings, which restarts the load and clears the selection.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.netease.movie.document.Order;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.MovieProductVo;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.document.ScheduleCache;
import com.netease.movie.document.SeatInfoVo;
import com.netease.movie.document.SeatInfoVo.SeatInfo;
import com.netease.movie.document.SeatInfoVo.SeatRow;
import com.netease.movie.document.SeatPanel.SeatPanelSelectListener;
import com.netease.movie.requests.CheckMultiSeatRequest;
import com.netease.movie.requests.CheckSeatLoneRequest;
import com.netease.movie.requests.GetScheduleInCinemaRequest;
import com.netease.movie.requests.GetSeatRequest;
import com.netease.movie.requests.GetSeatRequest.GetSeatResponse;
import com.netease.movie.response.GetScheduleInCinemaResponse;
import com.netease.movie.response.GetScheduleInCinemaResponse.DateMovieListUnit;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.SeatView;
import com.netease.movie.view.SeatView.SeatViewSizeListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import unnamed.SelectSeatResizeRunnable;
import unnamed.SelectSeatCancelClickListener;
import unnamed.SelectSeatFinishClickListener;
import unnamed.SelectSeatResultClickListener;
import unnamed.SelectSeatDelayedClickListener;
import unnamed.SelectSeatDismissClickListener;
import unnamed.SelectSeatCancelOrderListener;
import unnamed.SelectSeatResizeRunnable2;
import unnamed.SelectSeatResizeRunnable1;
import unnamed.SelectSeatHelper;
import unnamed.SelectSeatConfirmCallback;
import unnamed.SelectSeatReleaseCallback;
import unnamed.SelectSeatScheduleCallback;
import unnamed.SelectSeatNoopClickListener;
import unnamed.SelectSeatCancelListener;
import unnamed.MovieScheduleAdapter;
import unnamed.MovieDataManager;
import unnamed.DialogUtils;
import unnamed.LoadingDialogHelper;
import unnamed.ToastUtil;
import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import unnamed.JsonHelper;
import unnamed.StringUtils;

/**
 * 选座页面
 */
@SuppressLint("InflateParams")
public class SelectSeatActivity extends BaseActivity implements OnClickListener,
        SeatPanelSelectListener, SeatViewSizeListener, RequestCallback {

    // 是否可以修改场次的参数名
    public static String modifiableKey = "IsModifiable";

    /**
     * Static, so the limit that applySeatInfo copies from a seat response is shared by every
     * instance of this class; 5 holds only until the first response with seat info arrives.
     */
    public static int maxSeatCount = 5;
    /** 在线选座电影 */
    private MovieProductVo productVo;
    /** 选座结果Vo */
    private SeatInfoVo seatInfoVo;
    /**
     * Parsed from the "Cinema" extra; the change-schedule button is added, and its click handled,
     * only while this is non-null.
     */
    private Cinema cinema;
    /** 电影场次 */
    private MovieSchedule schedule;
    /** 影院电影场次信息 */
    private GetScheduleInCinemaResponse.DateMovieListUnit dateUnits[];
    /** 选择的座位 */
    private ArrayList<SeatInfoVo.SeatInfo> selectedSeats = new ArrayList<SeatInfoVo.SeatInfo>(5);
    /** 页面状态加载提示 */
    private ProgressBar seatProgress;
    /** 放座位的 seatView */
    private SeatView seatView;
    /** 页面标题 */
    private String title;
    /** 电影提交支付按钮 */
    private TextView commitButton;
    /** 提交订单页返回的订单id */
    private String backOrderId;
    /**
     * Per-date screening lists, filled from the "Schedule" extra or through getScheduleUnits;
     * onRequestComplete swaps the refreshed screening into these lists so the dialog shows current
     * data.
     */
    private ArrayList<GetScheduleInCinemaResponse.DateMovieListUnit> scheduleUnits = new
            ArrayList<GetScheduleInCinemaResponse.DateMovieListUnit>();
    /**
     * Lists screenings in the change-schedule dialog; its click listener is this activity, so a
     * tapped row reaches onClick with a MovieSchedule tag.
     */
    private MovieScheduleAdapter scheduleAdapter;
    /** 单击座位 的消息提示 */
    private TextView hintText;
    /**
     * Latest change-schedule dialog; each dismiss path shown here also releases the portrait lock
     * that buildScheduleDialog sets.
     */
    private Dialog scheduleDialog;
    /**
     * Taken from the "ticketId" extra, or from the schedule id when that extra is empty;
     * initFromIntent fails when neither gives a value.
     */
    private String ticketId;
    /** 选座售价模式 true 使用原价, false 使用客户端价 */
    private boolean listPriceMode = false;
    /** 已定的座位信息 */
    private String previousSeats;
    /** 是否可以修改场次 */
    private boolean modifiable = true;
    /** 是否使用了券码 */
    private boolean isUsingCode;
    /** 优惠券码 */
    private String code;
    /** 可兑换票数 */
    private int codeCount;
    /** 兑换金额 */
    private float codeAmount;
    /** 兑换后免单张数 */
    private int freeCount;
    /** 锁ID */
    private String lockFlagId;

    private View timeTypeDivider;
    private View typePriceDivider;
    private View dateTimeDivider;
    private TextView dateText;
    private TextView timeText;
    private TextView typeText;
    private TextView priceText;
    /**
     * Five name slots, one per seat up to the default limit; updateSelectionSummary shows as many
     * as there are selected seats.
     */
    private TextView[] seatNameViews;
    private TextView totalText;
    private TextView cinemaNameText;
    private View seatSelectedLayout;
    private View seatPickingHintLayout;
    private View noticeLayout;
    private TextView noticeText;
    private View cinemaNameLayout;
    private View netEaseOnlyHintLayout;
    private View landscapeHintLayout;
    private View scheduleInfoLayout;
    /** 团购券id */
    private String groupBuyId;

    /**
     * Attached to every GetSeatRequest when non-null, including the reloads in onRestart, onClick
     * and onActivityResult.
     */
    private String groupCode;

    /**
     * yyyyMMdd date of the loaded screening, used to pick the first date tab; it is only set from
     * productVo's show time in onRequestComplete, so it is null when onCreate runs.
     */
    private String selectedDate;
    /**
     * Keys in yyyyMMdd and labels in MM/dd, computed once in onCreate from the device clock and
     * compared against in formatShowDate and buildScheduleDialog.
     */
    private String today;
    private String tomorrow;
    private String dayAfter;
    private String todayLabel;
    private String tomorrowLabel;
    private String dayAfterLabel;
    /**
     * In-flight seat load; onRequestComplete sets it to null, so a non-null value means a load has
     * not answered yet.
     */
    GetSeatRequest seatRequest;
    /**
     * Set when the map was reloaded by uk after the order page returned result 400; onRestart then
     * rebuilds the request by uk instead of by screening id.
     */
    private boolean seatRequestByUk = false;
    /** 优惠范围 */
    private CouponRange couponRange;
    /**
     * Drawing state per [row][column], sized to the widest row: -1 marks a cell with no drawable
     * seat, 0 an unselectable seat, 1 a selectable one, and 3 and 4 as noted in markSeatSelected.
     */
    int[][] seatStates;
    /**
     * Seat objects at the same indices as seatStates; a cell is null where the row is short or the
     * seat has no type.
     */
    private SeatInfoVo.SeatInfo[][] seatInfos;
    /**
     * Chooses which portrait hint shows (reserve hint or landscape hint) here, in
     * onConfigurationChanged and in onSizeChanged.
     */
    private boolean hasReserveSeats = false;

    /** 日期tab数据 */
    private ArrayList<String> dateStrings = new ArrayList<String>();
    /** 日期tab视图 */
    private ArrayList<TextView> dateTabs = new ArrayList<TextView>();
    private ArrayList<String> dateTabLabels = new ArrayList<String>();
    /**
     * Index into dateUnits of the highlighted date; it keeps its last value when no date matches
     * and is then used only if still inside dateUnits.
     */
    int selectedDateIndex;

    /**
     * Main-thread handler exposed to other classes through getHandler.
     */
    private Handler handler = new Handler();

    /**
     * Static accessors let classes outside this activity read or replace its private state;
     * setCinema returns its argument so the call can be used inline.
     */
    public static Cinema setCinema(SelectSeatActivity activity, Cinema cinema) {
        activity.cinema = cinema;
        return cinema;
    }

    public static SeatView getSeatView(SelectSeatActivity activity) {
        return activity.seatView;
    }

    /**
     * Non-cancelable notice whose only button uses SelectSeatDelayedClickListener; any exception
     * while building or showing it is printed and dropped.
     */
    public static void showTipDialog(SelectSeatActivity activity, String msg) {
        try {
            new CustomAlertDialog.Builder(activity).setTitle("温馨提示").setMessage(msg)
                    .setPositiveButton(activity.getString(R.string.ok), new SelectSeatDelayedClickListener(activity))
                    .setCancelable(false).create().show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 进入提交订单页
     */
    public static void startOrderEdit(SelectSeatActivity activity, String orderSeatInfo, boolean isReverse) {
        // The commit button is disabled while the payload is assembled and re-enabled right after
        // the order page is started.
        MovieDataManager.getInstance().getEventWatcher().addEvent("click_count", "选座页确定");
        activity.commitButton.setEnabled(false);
        OrderPayVo vo = new OrderPayVo();
        // Seat names are joined with commas in selection order, so seats named A and B give "A,B".
        String seatNames = "";
        for (int i = 0; i < activity.selectedSeats.size(); i++) {
            if (i != 0) {
                seatNames += ",";
            }
            seatNames += activity.selectedSeats.get(i).getSeatName();
        }
        vo.setLocalListPrice(activity.productVo.getPrice());
        // The per-seat price sent is the list price in listPriceMode and the client price
        // otherwise, the same choice updateSelectionSummary makes for the total.
        vo.setLocalPrice(activity.listPriceMode ? activity.productVo.getPrice()
                : activity.productVo.getPriceClient());
        vo.setCode(activity.code);
        vo.setCodeAmount(activity.codeAmount);
        vo.setCodeCount(activity.codeCount);
        vo.setFreeCount(activity.freeCount);
        vo.setDisplaySeatInfo(seatNames);
        vo.setBuyCount(activity.selectedSeats.size());
        vo.setHallName(activity.productVo.getHallName());
        vo.setLanguage(activity.productVo.getLanguage());
        vo.setMovieName(activity.productVo.getMovieName());
        vo.setDimensional(activity.productVo.getDimensional());
        vo.setCouponCount(activity.seatInfoVo.getRebateCodeCount());
        // The yyyyMMdd show date becomes a yyyy年MM月dd日 label followed by start and end time joined
        // by a hyphen; if parsing fails the show time is simply left unset.
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        final SimpleDateFormat labelFormat = new SimpleDateFormat("yyyy年MM月dd日", Locale.CHINA);
        try {
            vo.setShowTime(labelFormat.format(format.parse(activity.schedule.getShowDate())) + " "
                    + activity.schedule.getShowTime() + "-" + activity.schedule.getEndTime());
        } catch (Exception e) {
        }
        vo.setIsImax(activity.productVo.getIsImax());
        vo.setLocalIsWap(false);
        vo.setLocalSource(101);
        vo.setOrderSeatInfo(orderSeatInfo);
        vo.setCinemaName(activity.productVo.getCinemaName());
        vo.setLock_flag_id(activity.lockFlagId);
        vo.setTicketId(activity.schedule.getId());
        Intent intent = new Intent(activity, SeatOrderEditActivity.class);
        // The whole payload travels as JSON in the "data" extra, with order type, reverse flag and
        // the optional ids as separate extras.
        String data = JsonHelper.getInstance().toJson(vo);
        intent.putExtra("order_type", Order.TYPE_SEAT);
        intent.putExtra("data", data);
        intent.putExtra("isReverse", isReverse);
        if (activity.backOrderId != null) {
            intent.putExtra("backOrderId", activity.backOrderId);
        }
        // isOnSale is true only when the product is on sale for the client and still has on-sale
        // seats left.
        intent.putExtra("isOnSale", activity.productVo.getIsOnSaleClient() == 1
                && activity.productVo.getOnSaleSeatCnt() > 0);
        if (StringUtils.isNotEmpty(activity.groupBuyId)) {
            intent.putExtra("groupBuyId", activity.groupBuyId);
        }
        // The coupon filter goes along only when both its coupon id and group-buy id are
        // non-empty.
        if (activity.couponRange != null && StringUtils.isNotEmpty(activity.couponRange.getCouponId())
                && StringUtils.isNotEmpty(activity.couponRange.getGroupBuyId())) {
            intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(activity.couponRange));
        }
        // Request code 3000 routes the order page's result to the 3000 branch of onActivityResult.
        activity.startActivityForResult(intent, 3000);
        activity.commitButton.setEnabled(true);
    }

    /**
     * Static entry to buildScheduleDialog for classes outside this activity, for example once the
     * schedule list has been filled.
     */
    public static void showScheduleDialog(SelectSeatActivity activity,
            ArrayList<GetScheduleInCinemaResponse.DateMovieListUnit> scheduleUnits) {
        activity.buildScheduleDialog(scheduleUnits);
    }

    public static TextView getCommitButton(SelectSeatActivity activity) {
        return activity.commitButton;
    }

    public static ArrayList<GetScheduleInCinemaResponse.DateMovieListUnit> getScheduleUnits(
            SelectSeatActivity activity) {
        return activity.scheduleUnits;
    }

    public static SeatInfoVo.SeatInfo[][] getSeatInfos(SelectSeatActivity activity) {
        return activity.seatInfos;
    }

    public static Handler getHandler(SelectSeatActivity activity) {
        return activity.handler;
    }

    public static String getBackOrderId(SelectSeatActivity activity) {
        return activity.backOrderId;
    }

    /**
     * Sets up views, works out the date labels and starts the first seat load; the screen closes
     * at once if the intent lacks a usable screening.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.debug("SeatPickingActivity", "==================== onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.seat_picking);

        MobileAnalysis.getInstance().addEvent("po", "seat");
        // initFromIntent must succeed before any view is bound, because later steps read schedule
        // without a null check.
        if (!initFromIntent()) {
            finish();
            return;
        }

        // The change-schedule button appears only with a cinema and when the caller did not pass
        // false under modifiableKey.
        if (cinema != null && modifiable) {
            rightTextButton = addTextButton("更改场次");
            rightTextButton.setVisibility(View.VISIBLE);
            rightTextButton.setOnClickListener(this);
        }
        scheduleInfoLayout = findViewById(R.id.schedule_info_layout);
        dateText = (TextView) scheduleInfoLayout.findViewById(R.id.date);
        dateTimeDivider = scheduleInfoLayout.findViewById(R.id.date_time_divider);
        timeText = (TextView) scheduleInfoLayout.findViewById(R.id.time);
        timeTypeDivider = scheduleInfoLayout.findViewById(R.id.time_type_divider);
        typeText = (TextView) scheduleInfoLayout.findViewById(R.id.type);
        typePriceDivider = scheduleInfoLayout.findViewById(R.id.type_price_divider);
        priceText = (TextView) scheduleInfoLayout.findViewById(R.id.price);

        noticeLayout = findViewById(R.id.notice_layout);
        noticeText = (TextView) noticeLayout.findViewById(R.id.notice);
        seatPickingHintLayout = findViewById(R.id.seat_picking_hint_layout);
        seatSelectedLayout = findViewById(R.id.seat_selected_layout);
        // The five slots are bound in order so updateSelectionSummary can index them by selection
        // position.
        seatNameViews = new TextView[5];
        seatNameViews[0] = (TextView) seatSelectedLayout.findViewById(R.id.seat_1);
        seatNameViews[1] = (TextView) seatSelectedLayout.findViewById(R.id.seat_2);
        seatNameViews[2] = (TextView) seatSelectedLayout.findViewById(R.id.seat_3);
        seatNameViews[3] = (TextView) seatSelectedLayout.findViewById(R.id.seat_4);
        seatNameViews[4] = (TextView) seatSelectedLayout.findViewById(R.id.seat_5);
        totalText = (TextView) seatSelectedLayout.findViewById(R.id.total);
        cinemaNameLayout = findViewById(R.id.cinema_name_layout);
        cinemaNameText = (TextView) cinemaNameLayout.findViewById(R.id.cinema_name);
        seatView = (SeatView) findViewById(R.id.seatview);
        // This activity listens for both zoom changes and seat taps from the view.
        seatView.setSeatViewSizeListener(this);
        seatView.setThumbnailVisiable(true);
        seatProgress = (ProgressBar) findViewById(R.id.progress);
        seatProgress.setVisibility(View.GONE);
        seatView.setSeatNameGetter(new SelectSeatHelper(this));
        seatView.setOnSeatSelectedListener(this);

        netEaseOnlyHintLayout = findViewById(R.id.netease_only_hint_layout);
        netEaseOnlyHintLayout.setVisibility(View.GONE);
        landscapeHintLayout = findViewById(R.id.landscape_hint_layout);
        landscapeHintLayout.setVisibility(View.GONE);
        View commitInfoLayout = findViewById(R.id.commit_info_layout);
        hintText = (TextView) commitInfoLayout.findViewById(R.id.hint);
        commitButton = (TextView) commitInfoLayout.findViewById(R.id.commit);
        commitButton.setOnClickListener(this);
        commitButton.setEnabled(false);
        // The adapter is told whether a group-buy id is present.
        scheduleAdapter = new MovieScheduleAdapter(this, StringUtils.isNotEmpty(groupBuyId));
        scheduleAdapter.setClickListener(this);


        // Today, tomorrow and the day after are each kept as a yyyyMMdd key and an MM/dd label;
        // the day after is tomorrow's date plus one more day.
        final Date now = new Date();
        final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        final SimpleDateFormat labelFormat = new SimpleDateFormat("MM/dd", Locale.CHINA);
        today = format.format(now);
        todayLabel = labelFormat.format(now);
        Calendar cal = new GregorianCalendar();
        cal.setTime(now);
        cal.add(Calendar.DATE, 1);
        Date d = cal.getTime();
        tomorrow = format.format(d);
        tomorrowLabel = labelFormat.format(d);

        Calendar dayAfterCal = new GregorianCalendar();
        dayAfterCal.setTime(d);
        dayAfterCal.add(Calendar.DATE, 1);
        d = dayAfterCal.getTime();
        dayAfter = format.format(d);
        dayAfterLabel = labelFormat.format(d);

        hideRightIcon();

        if (title != null) {
            setTitleText(title);
        } else {
            setTitleText("选座");
        }
        // Because selectedDate is still null here, the date and its divider start hidden and
        // appear once onRequestComplete has run.
        if (StringUtils.isNotEmpty(selectedDate)) {
            dateText.setVisibility(View.VISIBLE);
            dateTimeDivider.setVisibility(View.VISIBLE);
            dateText.setText(formatShowDate(selectedDate));
        } else {
            dateText.setVisibility(View.GONE);
            dateTimeDivider.setVisibility(View.GONE);
        }
        timeText.setText(schedule.getShowTime());
        if (StringUtils.isNotEmpty(schedule.getLanguage())) {
            typeText.setVisibility(View.VISIBLE);
            typePriceDivider.setVisibility(View.VISIBLE);
            typeText.setText(schedule.getLanguage() + schedule.getDimensional());
        } else {
            typeText.setVisibility(View.GONE);
            typePriceDivider.setVisibility(View.GONE);
        }
        // The header price starts from the schedule; onRequestComplete replaces it with the
        // product price chosen by listPriceMode.
        priceText.setText(Html.fromHtml("<font color=\"#f26500\">¥" + schedule.getPrice()
                + "</font>/张"));
        // The first load is by screening id with an empty uk; the group-buy id and group code are
        // attached when present.
        seatRequest = new GetSeatRequest(schedule.getId(), "");
        if (StringUtils.isNotEmpty(groupBuyId)) {
            seatRequest.setCouponInfo(groupBuyId);
        }
        if (groupCode != null) {
            seatRequest.setGroupCode(groupCode);
        }
        seatRequest.StartRequest(this);
        LoadingDialogHelper.show("正在加载座位图...", this, seatRequest);
        // With nothing selected yet, this shows the tap hint and keeps the commit button disabled.
        updateSelectionSummary();

        // In landscape the info bars and title bar are hidden and the map is resized after a 500
        // ms delay.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            //展示大图...
            scheduleInfoLayout.setVisibility(View.GONE);
            seatPickingHintLayout.setVisibility(View.GONE);
            cinemaNameLayout.setVisibility(View.GONE);
            hideTitleBar();
            postDelayed(new SelectSeatResizeRunnable(this), 500);
        }
        Log.debug("SeatPickingActivity", "==================== onCreate done");
    }


    /**
     * Handles rotation without recreation: landscape hides every bar around the map, portrait
     * restores them, and both re-post a resize after 500 ms.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {//横屏等状态变化
        super.onConfigurationChanged(newConfig);

        // Checks the orientation of the screen
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            seatPickingHintLayout.setVisibility(View.GONE);
            seatSelectedLayout.setVisibility(View.GONE);
            landscapeHintLayout.setVisibility(View.GONE);
            noticeLayout.setVisibility(View.GONE);
            // The landscape analytics event is sent once per activity instance.
            if (!landscapeTracked) {
                MobileAnalysis.getInstance().addEvent("po", "seat", "landscape");
                landscapeTracked = true;
            }
            if (scheduleInfoLayout != null) {
                scheduleInfoLayout.setVisibility(View.GONE);
                seatPickingHintLayout.setVisibility(View.GONE);
                cinemaNameLayout.setVisibility(View.GONE);
                netEaseOnlyHintLayout.setVisibility(View.GONE);
                hideTitleBar();
            }
            postDelayed(new SelectSeatResizeRunnable2(this), 500);
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            // Portrait shows either the tap hint or the selected-seats bar, depending on whether
            // anything is selected.
            if (selectedSeats.isEmpty()) {
                seatPickingHintLayout.setVisibility(View.VISIBLE);
                seatSelectedLayout.setVisibility(View.GONE);
            } else {
                seatPickingHintLayout.setVisibility(View.GONE);
                seatSelectedLayout.setVisibility(View.VISIBLE);
            }
            // The buy notice shows only when productVo has notice text and no group-buy id is set,
            // the same rule onRequestComplete uses.
            if (productVo!=null && StringUtils.isNotEmpty(productVo.getClientBuyNotice()) && !StringUtils.isNotEmpty(groupBuyId)) {
                noticeLayout.setVisibility(View.VISIBLE);
                noticeText.setText(productVo.getClientBuyNotice());
            } else {
                noticeLayout.setVisibility(View.GONE);
            }
            if (scheduleInfoLayout != null) {
                scheduleInfoLayout.setVisibility(View.VISIBLE);
                cinemaNameLayout.setVisibility(View.VISIBLE);
                showTitleBar();
            }
            // Reserve seats show their own hint in place of the landscape hint.
            if (hasReserveSeats) {
                netEaseOnlyHintLayout.setVisibility(View.VISIBLE);
                landscapeHintLayout.setVisibility(View.GONE);
            } else {
                netEaseOnlyHintLayout.setVisibility(View.GONE);
                landscapeHintLayout.setVisibility(View.VISIBLE);
            }
            postDelayed(new SelectSeatResizeRunnable1(this), 500);
        }
    }

    /**
     * Keeps the landscape event to one send per instance.
     */
    private boolean landscapeTracked = false;

    private boolean isLandscape() {
        return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * Parses the intent extras; returns true only when a screening was parsed and a ticket id is
     * known.
     */
    private boolean initFromIntent() {
        String schedule = getIntent().getStringExtra("MovieSchedule");
        ticketId = getIntent().getStringExtra("ticketId");
        // Defaults to true, so callers must pass false to hide the change-schedule button.
        modifiable = getIntent().getBooleanExtra(modifiableKey, true);

        MovieSchedule sch = null;
        // All parsing shares one try block, so a failure at any step leaves the later fields
        // unset; only the schedule and ticket id decide the result.
        try {
            sch = JsonHelper.getInstance().fromJson(schedule, MovieSchedule.class);
            String data = getIntent().getStringExtra("Cinema");
            title = getIntent().getStringExtra("title");
            cinema = JsonHelper.getInstance().fromJson(data, Cinema.class);
            groupBuyId = getIntent().getStringExtra("groupBuyId");
            groupCode = getIntent().getStringExtra("groupCode");

            String couponFilter = getIntent().getStringExtra("couponFilter");
            couponRange = JsonHelper.getInstance().fromJson(couponFilter, CouponRange.class);

            String scheduleStr = getIntent().getStringExtra("Schedule");

            GetScheduleInCinemaResponse.DateMovieListUnit[] scheduleUnits = JsonHelper.getInstance()
                    .fromJson(scheduleStr, GetScheduleInCinemaResponse.DateMovieListUnit[].class);

            // If the parsed array is null, Collections.addAll throws and the catch leaves the list
            // empty, which makes onClick fetch schedules instead.
            Collections.addAll(this.scheduleUnits, scheduleUnits);
        } catch (Exception e) {
        }
        if (StringUtils.isEmpty(ticketId) && sch != null) {
            ticketId = sch.getId();
        }
        // Without a screening or a ticket id there is nothing to load, so the caller finishes the
        // activity.
        if (sch == null || StringUtils.isEmpty(ticketId)) {
            return false;
        }
        this.schedule = sch;
        return true;
    }

    /**
     * Dates within the three days from onCreate get an MM/dd label with a relative suffix; any
     * other date becomes MM.dd with the weekday, and an unparseable string yields an empty label.
     */
    private String formatShowDate(String showDate) {
        String showDateStr = "";
        if (today.equals(showDate)) {
            showDateStr = todayLabel + "(今天)";
        } else if (tomorrow.equals(showDate)) {
            showDateStr = tomorrowLabel + "(明天)";
        } else if (dayAfter.equals(showDate)) {
            showDateStr = dayAfterLabel + "(后天)";
        } else {
            final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
            final SimpleDateFormat labelFormat = new SimpleDateFormat("MM.dd(EE)", Locale.CHINA);
            try {
                showDateStr = labelFormat.format(format.parse(showDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return showDateStr;
    }

    /**
     * Stops the pending load and closes loading and schedule dialogs while the screen is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (seatRequest != null) {
            // Cancelled without a callback, so onRestart asks for the seat map again.
            seatRequest.setListener(null);
            seatRequest.cancel(true);
        }
        LoadingDialogHelper.dismiss();
        // Dismissing here also unlocks orientation, since buildScheduleDialog forced portrait.
        if (scheduleDialog != null) {
            scheduleDialog.dismiss();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
    }

    /**
     * Repeats an interrupted load with the same id or uk choice and the same coupon data.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        // A load that already answered has set seatRequest to null, so returning to the screen
        // does not fetch the map again.
        if (seatRequest != null) {
            seatRequest = seatRequestByUk ? new GetSeatRequest("", schedule.getUk())
                    : new GetSeatRequest(schedule.getId(), "");
            if (StringUtils.isNotEmpty(groupBuyId)) {
                seatRequest.setCouponInfo(groupBuyId);
            }
            if (groupCode != null) {
                seatRequest.setGroupCode(groupCode);
            }
            seatRequest.StartRequest(this);
            LoadingDialogHelper.show("正在加载座位图...", this, seatRequest);
        }
    }

    /**
     * 确认选中座位
     */
    private void confirmSelection() {
        // 没有登录的话先去登陆
        if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {

            // 检验是否包含专属座位
            boolean hasReserveSeat = false;
            // Any reserve seat in the selection routes the check to CheckMultiSeatRequest below.
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (1 == selectedSeats.get(i).getIsReserve()) {
                    hasReserveSeat = true;
                    break;
                }
            }

            // Seats are compared by uiLineIndex, the grid row set in applySeatInfo, not by row
            // name.
            if (seatInfoVo.isSelectSameRow()) {
                // 同行选座
                SeatInfoVo.SeatInfo firstSeatInfo = selectedSeats.get(0);
                for (int i = 1; i < selectedSeats.size(); i++) {
                    SeatInfoVo.SeatInfo info = selectedSeats.get(i);
                    if (firstSeatInfo.uiLineIndex != info.uiLineIndex) {
                        try {
                            showAlert("该场次只能选择同一排座位");
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            return;
                        }
                    }
                }
            }

            // Builds rowId:columnId pairs joined by commas, so two seats with row id 3 and column
            // ids 7 and 8 give "3:7,3:8".
            String schdleParams = "";
            for (int i = 0; i < selectedSeats.size(); i++) {
                if (i != 0) {
                    schdleParams += ",";
                }
                SeatInfoVo.SeatInfo info = selectedSeats.get(i);
                String rowId = info.getRowId();
                String colId = info.getColumnId();
                schdleParams += rowId + ":" + colId;
            }
            if (StringUtils.isEmpty(schdleParams)
                    || StringUtils.isEmpty(schdleParams)) {
                return;
            }
            // The commit button stays disabled while the check runs; previousSeats, set after the
            // order page reports result 2001, is sent along with it.
            commitButton.setEnabled(false);
            if (hasReserveSeat) {
                CheckMultiSeatRequest request = new CheckMultiSeatRequest(schdleParams,
                        schedule.getId(), previousSeats);
                showWaitingDialog(request);
                request.StartRequest(new SelectSeatConfirmCallback(this, schdleParams));
            } else {
                CheckSeatLoneRequest request = new CheckSeatLoneRequest(schdleParams,
                        schedule.getId(), previousSeats);
                showWaitingDialog(request);
                request.StartRequest(new SelectSeatReleaseCallback(this, schdleParams));
            }
        } else {
            // When not logged in, login opens with request code 1000, and its result 1000
            // re-enters this method.
            Intent login = new Intent(this, LoginActivity.class);
            login.putExtra("is_only_login", true);
            startActivityForResult(login, 1000);
            slideInTransition();
        }
    }

    /**
     * Handles the commit button, the change-schedule button, date tabs and screening rows, telling
     * the last two apart by tag type.
     */
    @Override
    public void onClick(View view) {
        if (view == commitButton) {
            confirmSelection();
        } else if (view == rightTextButton) {
            // Uses the schedule lists already held, otherwise fetches them for this cinema and
            // movie first; productVo exists only after a seat response.
            if (cinema != null && productVo != null) {
                if (scheduleUnits.size() > 0) {
                    buildScheduleDialog(scheduleUnits);
                } else {
                    String movieId = productVo.getMovieId();
                    String cinemaId = cinema.getId();
                    GetScheduleInCinemaRequest request = new GetScheduleInCinemaRequest(cinemaId,
                            movieId);
                    showWaitingDialog(request);
                    request.StartRequest(new SelectSeatScheduleCallback(this));
                }
            }
        } else {
            // Date tabs carry their yyyyMMdd string as tag, set in buildScheduleDialog.
            Object tag = view.getTag();
            if (tag != null && tag instanceof String) {
                String show = (String) tag;
                if (dateUnits!=null) {
                    for (int i = 0; i < dateUnits.length; i++) {
                        // The matching index is looked up in dateUnits, not in the tab list,
                        // because tabs skip dates without screenings.
                        if (show!=null && show.equals(dateUnits[i].getShowDate())) {
                            selectedDateIndex = i;
                            break;
                        }
                    }
                    if (selectedDateIndex >= 0 && selectedDateIndex < dateUnits.length) {
                        selectDateTab(selectedDateIndex);
                    }
                }
            } else if (tag != null && tag instanceof MovieSchedule) {
                MovieSchedule ms = (MovieSchedule) tag;
                int showStatus = ms.getShowStatus();
                // Only status 1 with show status 2 switches screenings; show status 0 or 1 and
                // every other status get different toasts.
                if (ms.getStatus() == 1 && showStatus == 2) {
                    schedule = ms;
                    //关闭弹窗
                    if (scheduleDialog != null) {
                        scheduleDialog.dismiss();
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                    // Switching resets to id-based loading and clears the selection; the old map
                    // stays drawn until the new response replaces it.
                    seatRequestByUk = false;
                    seatRequest = new GetSeatRequest(schedule.getId(), "");
                    if (StringUtils.isNotEmpty(groupBuyId)) {
                        seatRequest.setCouponInfo(groupBuyId);
                    }
                    if (groupCode != null) {
                        seatRequest.setGroupCode(groupCode);
                    }
                    seatRequest.StartRequest(this);
                    LoadingDialogHelper.show("正在加载座位图...", this, seatRequest);
                    selectedSeats.clear();
                    updateSelectionSummary();
                } else if (showStatus == 0 || showStatus == 1) {
                    ToastUtil.showLongToast(this, "该场次已放映,请柜台购票");
                } else {
                    ToastUtil.showLongToast(this, "该场次已停止在线选座，请柜台购票");
                }
            }
        }
    }

    /**
     * Rebuilds the whole dialog each time it opens. dateUnits becomes an array copy of the list,
     * and only dates with a non-empty show date and at least one screening get a tab, so tab
     * positions and dateUnits indices can differ.
     */
    private void buildScheduleDialog(ArrayList<GetScheduleInCinemaResponse.DateMovieListUnit> scheduleUnits) {
        dateUnits = scheduleUnits.toArray(new GetScheduleInCinemaResponse.DateMovieListUnit[0]);
        dateStrings.clear();
        dateTabs.clear();
        for (int i = 0; i < dateUnits.length; i++) {
            GetScheduleInCinemaResponse.DateMovieListUnit unit = dateUnits[i];
            if (StringUtils.isNotEmpty(unit.getShowDate()) && unit.getTicketList() != null
                    && unit.getTicketList().length > 0) {
                dateStrings.add(unit.getShowDate());
            }
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        LinearLayout content = (LinearLayout) inflater.inflate(R.layout.layout_change_schedule, null);

        LinearLayout tabHost = (LinearLayout) content.findViewById(R.id.tab_host);
        tabHost.removeAllViews();
        dateTabLabels.clear();

        if (dateStrings!=null && dateStrings.size()>0) {
            LayoutParams params;
            // Each tab is 90 by 50 dp; the first starts with the selected look until selectDateTab
            // restyles the row.
            int tabWidth = StringUtils.dip2px(this, 90);
            int tabHeight = StringUtils.dip2px(this, 50);
            for (int i = 0; i < dateStrings.size(); i++) {
                String dateStr = dateStrings.get(i);

                TextView tv = new TextView(this);
                params = new LinearLayout.LayoutParams(tabWidth, tabHeight);
                params.gravity = Gravity.CENTER_VERTICAL;
                dateTabs.add(tv);
                if (i == 0) {
                    tv.setBackgroundResource(R.drawable.bg_date_select);
                    tv.setTextColor(getResources().getColor(
                            R.color.color_v2_text_black));
                } else {
                    tv.setBackgroundResource(R.drawable.bg_date_unselect);
                    tv.setTextColor(getResources().getColor(
                            R.color.color_v2_text_grey));
                }
                // The tag carries the raw yyyyMMdd key, which onClick and selectDateTab match
                // against.
                tv.setTag(dateStr);
                String text = dateStr;
                if (today.equals(dateStr)) {
                    text = todayLabel + "(今天 )";
                } else if (tomorrow.equals(dateStr)) {
                    text = " " + tomorrowLabel + "(明天)";
                } else if (dayAfter.equals(dateStr)) {
                    text = dayAfterLabel + "(后天)";
                } else {
                    final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
                    // Dates beyond the day after show the weekday before MM/dd.
                    final SimpleDateFormat labelFormat = new SimpleDateFormat("EE MM/dd", Locale.CHINA);
                    try {
                        text = labelFormat.format(format.parse(dateStr));
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
                tv.setText(text);
                tv.setSingleLine(true);
                tv.setGravity(Gravity.CENTER);
                tabHost.addView(tv, params);
                tv.setOnClickListener(this);
                dateTabLabels.add(text);
            }
            tabHost.setVisibility(View.VISIBLE);
        } else {
            tabHost.setVisibility(View.GONE);
        }

        ListView list = (ListView) content.findViewById(R.id.change_list);
        list.setAdapter(scheduleAdapter);
        // The list first shows the first date's screenings, with the current schedule passed
        // along.
        scheduleAdapter.setSchedules(dateUnits[0] != null ? dateUnits[0].getTicketList() : null,
                schedule);

        new SelectSeatNoopClickListener(this);
        scheduleDialog = DialogUtils.showContentDialog(this, content,
                new SelectSeatCancelListener(this));
        // Orientation is locked to portrait while the dialog is open; onStop, a screening pick and
        // the cancel listener are the release points.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The tab for selectedDate is then highlighted when found; otherwise the previous
        // selectedDateIndex is reused if still in range.
        if (dateUnits!=null) {
            for (int i = 0; i < dateUnits.length; i++) {
                if (selectedDate!=null && selectedDate.equals(dateUnits[i].getShowDate())) {
                    selectedDateIndex = i;
                    break;
                }
            }

            if (selectedDateIndex >= 0 && selectedDateIndex < dateUnits.length) {
                selectDateTab(selectedDateIndex);
            }
        }



    }

    /**
     * Units of type 1 empty the list and others show their screenings; tabs are restyled by
     * matching the unit's show date with each tag, because tab positions skip empty dates.
     */
    private void selectDateTab(int selectedDateIndex) {
        GetScheduleInCinemaResponse.DateMovieListUnit unit = dateUnits[selectedDateIndex];
        if (unit.getType() == 1) {
            scheduleAdapter.setSchedules(null, null);
        } else {
            scheduleAdapter.setSchedules(unit.getTicketList(),
                    schedule);
        }
        for (int i = 0; i < dateTabs.size(); i++) {
            TextView textView = dateTabs.get(i);
            if (unit.getShowDate().equals(textView.getTag())) {
                textView.setBackgroundResource(R.drawable.bg_date_select);
                textView.setTextColor(getResources().getColor(
                        R.color.color_v2_text_black));
            } else {
                textView.setBackgroundResource(R.drawable.bg_date_unselect);
                textView.setTextColor(getResources().getColor(
                        R.color.color_v2_text_grey));
            }
        }
    }

    /**
     * showAlert's button uses SelectSeatCancelClickListener, while showNotice below uses
     * SelectSeatFinishClickListener and is used only for failed seat loads.
     */
    private void showAlert(String msg) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("温馨提示");
        builder.setMessage(msg);
        builder.setPositiveButton("我知道了", new SelectSeatCancelClickListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    private void showNotice(String msg) {
        CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(msg);
        builder.setPositiveButton(getString(R.string.ok), new SelectSeatFinishClickListener(this));
        builder.setCancelable(false);
        builder.create().show();
    }

    /**
     * Handles every seat-load answer: updates the screening, the price cache and the header,
     * builds the seat grid, or shows the server's error message.
     */
    @Override
    public void onRequestComplete(NetworkResponse response) {
        // Clearing seatRequest marks the load as answered, which onRestart relies on.
        LoadingDialogHelper.dismiss();
        seatRequest = null;
        // Codes 200, 203 and 206 with a seat response count as a loaded map; 203 and 206 also show
        // the server message.
        if ((response.getRetcode() == 200 || response.getRetcode() == 203 || response.getRetcode() == 206)
                && response instanceof GetSeatResponse) {
            GetSeatResponse res = (GetSeatResponse) response;
            // Code data from this response drives the free-seat alert and the total in
            // updateSelectionSummary.
            code = res.getCode();
            codeCount = res.getCodeCount();
            codeAmount = res.getCodeAmount();
            freeCount = res.getFreeCount();
            isUsingCode = res.getIsUsingCode();

            ScheduleCache scheduleCache = MovieDataManager.getInstance().getScheduleCache();
            productVo = res.getMovieProductVo();// 电影
            // The fresh screening replaces the first entry with the old schedule id in each date
            // list, then becomes the current schedule.
            MovieSchedule sch = res.getSimpleMobileTicket();
            if (sch != null) {
                try {
                    // 替换场次影讯列表中
                    for (DateMovieListUnit u : scheduleUnits) {
                        MovieSchedule[] ss = u.getTicketList();
                        if (ss != null) {
                            for (int i = 0; i < ss.length; i++) {
                                if (ss[i].getId().equals(schedule.getId())) {
                                    ss[i] = sch;
                                    break;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                schedule = sch;
            }


            if (productVo != null) {
                if (res.getRetcode() == 206) {
                    showAlert(res.getRetdesc());
                } else if(res.getRetcode() == 203) {
                    showAlert(res.getRetdesc());
                }else if (schedule != null && scheduleCache.getUk() != null
                        && scheduleCache.getUk().equals(schedule.getUk())
                        && !StringUtils.isNotEmpty(groupBuyId)) {
                    // 库存信息一致,价格不一致 则提示用户
                    try {
                        // Only a higher client price warns, such as a cache of 35 against 39; a
                        // cached discount that is now gone gives the ended-offer text when ids
                        // match, the changed-partner text otherwise.
                        float priceCache = StringUtils.parseFloat(scheduleCache.getPrice());
                        float price = StringUtils.parseFloat(productVo.getPriceClient());
                        if (price > priceCache) {
                            if (scheduleCache.getDiscount() == 1
                                    && schedule.getIsDiscount() == 0) {
                                if (scheduleCache.getId().equals(schedule.getId())) {
                                    showAlert("超值特价活动已结束本场次已恢复原价");
                                } else {
                                    showAlert("合作方网络异常，已为您更换其他购票合作方。若购买特价票请选择其他场次");
                                }
                            } else {
                                showAlert("合作方网络异常，已为您更换其他购票合作方。票价可能变动，请注意");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The cache is overwritten with this screening's discount flag, id, client price
                // and uk, so the next load compares against it.
                scheduleCache = new ScheduleCache();
                scheduleCache.setDiscount(schedule.getIsDiscount());
                scheduleCache.setId(schedule.getId());
                scheduleCache.setPrice(productVo.getPriceClient());
                scheduleCache.setUk(schedule.getUk());
                MovieDataManager.getInstance().setScheduleCache(scheduleCache);
                // Reset so the free-seat overflow alert can show once for this load.
                exceedWarningShown = false;

                // listPriceMode is recomputed only for logged-in users: true when the product is
                // on sale for the client but no on-sale seats remain.
                if (MovieDataManager.getInstance().getUserInfo().getLoginStatus()) {
                    listPriceMode = productVo.getIsOnSaleClient() == 1
                            && productVo.getOnSaleSeatCnt() == 0;
                }

                // productVo's show time is read as epoch milliseconds; a parse failure keeps the
                // previous selectedDate.
                try {
                    selectedDate = new SimpleDateFormat("yyyyMMdd", Locale.CHINA)
                            .format(new Date(Long.parseLong(productVo.getShowTime())));
                } catch (Exception e) {
                }

                setTitleText(productVo.getMovieName());

                if (StringUtils.isNotEmpty(schedule.getShowDate())) {
                    dateText.setVisibility(View.VISIBLE);
                    dateTimeDivider.setVisibility(View.VISIBLE);
                    dateText.setText(formatShowDate(schedule.getShowDate()));
                } else {
                    dateText.setVisibility(View.GONE);
                    dateTimeDivider.setVisibility(View.GONE);
                }
                if (schedule!=null && StringUtils.isNotEmpty(schedule.getShowTime())) {
                    timeText.setVisibility(View.VISIBLE);
                    timeTypeDivider.setVisibility(View.VISIBLE);
                    timeText.setText(schedule.getShowTime());
                } else {
                    timeText.setVisibility(View.GONE);
                    timeTypeDivider.setVisibility(View.GONE);
                }
                // The type label joins language and dimension, each only when non-empty.
                if (StringUtils.isNotEmpty(schedule.getLanguage()) || StringUtils.isNotEmpty(productVo.getDimensional())) {
                    typeText.setVisibility(View.VISIBLE);
                    typePriceDivider.setVisibility(View.VISIBLE);
                    String type = "";
                    if (StringUtils.isNotEmpty(schedule.getLanguage())) {
                        type += schedule.getLanguage();
                    }
                    if (StringUtils.isNotEmpty(schedule.getDimensional())) {
                        type += schedule.getDimensional();
                    }
                    typeText.setText(type);
                } else {
                    typeText.setVisibility(View.GONE);
                    typePriceDivider.setVisibility(View.GONE);
                }
                // The header price follows listPriceMode, matching the price used for the total.
                String price = listPriceMode ? productVo.getPrice() : productVo
                        .getPriceClient();
                priceText.setText(Html.fromHtml("<font color=\"#f18403\">¥"
                        + price + "</font>/张"));
                cinemaNameText.setText(productVo.getCinemaName()
                        + productVo.getHallName() + "银幕");
                if (StringUtils.isNotEmpty(productVo.getClientBuyNotice()) && !StringUtils.isNotEmpty(groupBuyId)) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    noticeText.setText(productVo.getClientBuyNotice());
                } else {
                    noticeLayout.setVisibility(View.GONE);
                }

            }
            // The grid is rebuilt and drawn even when productVo is null.
            applySeatInfo(res);
            seatProgress.setVisibility(View.GONE);
            seatView.setVisibility(View.VISIBLE);
            seatView.bringToFront();
            seatView.setData(seatStates, seatInfos);
            seatView.requestLayout();
            seatView.invalidate();
            // Landscape hides both hints; portrait shows the one chosen by hasReserveSeats.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 展示大图...
                landscapeHintLayout.setVisibility(View.GONE);
                netEaseOnlyHintLayout.setVisibility(View.GONE);
            } else {
                if (hasReserveSeats) {
                    netEaseOnlyHintLayout.setVisibility(View.VISIBLE);
                    landscapeHintLayout.setVisibility(View.GONE);
                } else {
                    netEaseOnlyHintLayout.setVisibility(View.GONE);
                    landscapeHintLayout.setVisibility(View.VISIBLE);
                }
            }
            if (seatView != null) {
                seatView.reSize();
            }

        } else if ((response.getRetcode() == 201
                || response.getRetcode() == 205 || response
                .getRetcode() == 207)) {
            String msg = response.getRetdesc();
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setTitle("提示");
            builder.setMessage(msg);
            builder.setPositiveButton(getString(R.string.ok),
                    new SelectSeatResultClickListener(this));
            builder.setCancelable(false);
            builder.create().show();
        } else if (StringUtils.isNotEmpty(response.getRetdesc())) {
            showNotice(response.getRetdesc());
        } else if (response.getRetcode() == -6 || response.getRetcode() == -1) {
            showNotice("很抱歉，由于网络问题，暂时无法获取座位数据");
        } else {
            showNotice("获取选座信息失败");
        }
    }

    /**
     * Converts the response's rows into the seatStates and seatInfos grids, the row names and the
     * reserve-seat column ranges, and updates maxSeatCount and lockFlagId.
     */
    private void applySeatInfo(GetSeatResponse res) {
        seatInfoVo = res.getSeatInfoVo();// 影城返回信息
        hasReserveSeats = false;
        if (seatInfoVo != null) {
            // This server limit replaces the default for every later check in onSeatSelected.
            maxSeatCount = seatInfoVo.getMaxSeatCount();
            lockFlagId = seatInfoVo.getLockFlagId();
            int rowCount = 0;
            if (seatInfoVo.getSeatList() != null) {
                rowCount = seatInfoVo.getSeatList().length;
            }
            // A straight copy of the server's row array, in the same order.
            final SeatInfoVo.SeatRow[] SeatRows = new SeatRow[rowCount];
            int[][] spSeat = new int[rowCount][2];// 存放每排第一个及最后一个专属座位的列
            // -1 in both slots means the row has no reserve seats.
            for (int i = 0; i < spSeat.length; i++) {
                for (int j = 0; j < 2; j++) {
                    spSeat[i][j] = -1;
                }
            }
            if (rowCount > 0) {
                for (int i = 0, j = 0; i < rowCount; i++, j++) {
                    SeatRows[j] = seatInfoVo.getSeatList()[i];
                }
            }
            int columnCount = 0;
            // columnCount is the longest column list, so rows of 10, 12 and 8 seats give a 3 by 12
            // grid.
            for (int m = 0; m < rowCount; m++) {
                // 有些返回没有 ColumnList
                SeatRow sr = seatInfoVo.getSeatList()[m];
                if (sr != null && sr.columnList != null) {
                    if (sr.columnList.length > columnCount) {
                        columnCount = sr.columnList.length;
                    }
                }
            }
            // seatInfos is reallocated only when the grid has cells; otherwise it keeps the
            // previous array.
            if (rowCount * columnCount > 0) {
                seatInfos = new SeatInfoVo.SeatInfo[rowCount][columnCount];
            }
            String[] rows = new String[rowCount];
            seatStates = new int[rowCount][columnCount];

            for (int i = 0; i < rowCount; i++) {
                for (int j = 0; j < columnCount; j++) {
                    seatStates[i][j] = -1;
                }
            }

            int left, right;//第一个以及最后一个专属IsReserve
            for (int i = 0; i < rowCount; i++) {
                if (SeatRows[i] != null && SeatRows[i].rowName != null) {
                    rows[i] = SeatRows[i].rowName;
                    if ("ZL".equals(rows[i])) {
                        // ZL 行不显示行名
                        rows[i] = "";
                    }
                } else {
                    rows[i] = "";
                }
                // Tracks whether this row has a reserve seat, with left and right holding its
                // first and last reserve columns.
                boolean children = false;
                left = -1;
                right = -1;
                for (int j = 0; j < columnCount; j++) {
                    // Rows shorter than the widest row are padded with -1 so every row of
                    // seatStates has columnCount entries; a null row or one without a column
                    // list is padded the same way.
                    if (SeatRows[i] == null || SeatRows[i].columnList == null
                            || j >= SeatRows[i].columnList.length) {
                        seatStates[i][j] = -1;
                    } else {
                        SeatInfo seatInfo = SeatRows[i].columnList[j];
                        // These grid indices are what confirmSelection's same-row check and the
                        // love-seat pairing rely on.
                        seatInfo.uiColumnIndex = j;
                        seatInfo.uiLineIndex = i;
                        if(seatInfo.getIsReserve()==1){
                            children = true;
                            // hasReserveSeats is cleared at the start of applySeatInfo and set
                            // here when the screening has a reserve seat.
                            hasReserveSeats = true;
                            if (left == -1) {
                                //记录第一个
                                left = j;
                            }
                            //更新最后一个
                            right = j;
                        }
                        // Cells whose seat has no type keep -1 and a null entry. ZL becomes 4, a
                        // locked seat or LK 0, NORMAL and QL 1; any other type keeps -1 but is
                        // still stored in seatInfos.
                        if (seatInfo!=null && !StringUtils.isEmpty(seatInfo.getSeatType())) {
                            if ("ZL".equals(seatInfo.getSeatType())) {
                                seatStates[i][j] = 4;
                            } else {
                                if (seatInfo.isLocked()){
                                    //显示为不能选
                                    seatStates[i][j] = 0;
                                }else {
                                    if ("LK".equals(seatInfo.getSeatType())){
                                        //用不能选的状态显示
                                        seatStates[i][j] = 0;
                                    }
                                    if ("NORMAL".equals(seatInfo.getSeatType())) {
                                        seatStates[i][j] = 1;
                                    } else if ("QL".equals(seatInfo.getSeatType())) {
                                        seatStates[i][j] = 1;
                                    }
                                }
                            }
                            seatInfos[i][j] = seatInfo;
                        }
                    }
                }

                // Rows with reserve seats store their first and last reserve column, so reserve
                // seats at columns 4 to 9 give {4, 9}.
                if (children && left <= right) {
                    spSeat[i][0] = left;
                    spSeat[i][1] = right;
                }
            }
            // Row names go to the view before the reserve ranges; ZL rows are already blanked.
            seatView.setRowNames(rows);
            seatInfoVo.recycle();
            seatView.setSpSeatBg(spSeat);

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 1000 is login; its result 1000 resumes confirmSelection.
        if (requestCode == 1000) {
            switch (resultCode) {
                case 1000:
                    // 去登陆返回, 可以进入到提交订单页面了
                    confirmSelection();
                    break;
            }
        } else if (requestCode == 3000) {
            switch (resultCode) {
                // Result 400 hides the map, clears the selection, resets the zoom and reloads by
                // uk; seatRequestByUk makes onRestart repeat the uk form.
                case 400:
                    seatView.setVisibility(View.GONE);
                    seatProgress.bringToFront();
                    seatView.requestLayout();
                    seatView.invalidate();

                    selectedSeats.clear();
                    seatView.setScale(1.0f);
                    seatRequestByUk = true;
                    seatRequest = new GetSeatRequest("", schedule.getUk());
                    if (StringUtils.isNotEmpty(groupBuyId)) {
                        seatRequest.setCouponInfo(groupBuyId);
                    }
                    if (groupCode != null) {
                        seatRequest.setGroupCode(groupCode);
                    }
                    seatRequest.StartRequest(this);
                    LoadingDialogHelper.show("正在加载座位图...", this, seatRequest);
                    updateSelectionSummary();
                    break;
                case 2000:
                    finish();
                    break;
                // Result 2001 stores the returned order id, which makes back and close ask before
                // leaving, and records the current seats as previousSeats for the next seat check.
                case 2001:
                    backOrderId = data.getStringExtra("backOrderId");
                    String schdleParams = "";
                    for (int i = 0; i < selectedSeats.size(); i++) {
                        if (i != 0) {
                            schdleParams += ",";
                        }
                        SeatInfoVo.SeatInfo info = selectedSeats.get(i);
                        String rowId = info.getRowId();
                        String colId = info.getColumnId();
                        schdleParams += rowId + ":" + colId;
                    }
                    previousSeats = schdleParams;
                    break;
                default:
                    break;
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }
    private boolean exceedWarningShown = false;

    /**
     * Called by the view on each tap; adds or removes a seat and its love-seat partner, then
     * refreshes the summary.
     */
    @Override
    public void onSeatSelected(int lineIndex, int columnIndex, boolean select) {
        // Bounds use the width of row 0, which is valid because every row of seatInfos has
        // columnCount columns.
        if (seatInfos != null && seatInfos.length > 0
                && seatInfos[0] != null && seatInfos[0].length > 0
                && lineIndex >= 0 && lineIndex < seatInfos.length
                && columnIndex >= 0 && columnIndex < seatInfos[0].length) {
            SeatInfoVo.SeatInfo seat = seatInfos[lineIndex][columnIndex];

            if (seat != null && select && !selectedSeats.contains(seat)) {
                // A love seat counts as two, so with 4 selected and a limit of 5 a love seat is
                // refused while a single seat is still allowed.
                int pack = 1;
                if (seat.isLove()) {
                    pack = 2;
                }
                if (selectedSeats.size() + pack > maxSeatCount) {
                    onExceedMaxCount(maxSeatCount);
                    return;
                }
                // Free seats are left out of the on-sale cap: with a cap of 3, freeCount 1 and 3
                // selected, one more seat gives 1 + (3 - 1) = 3 and passes, while a love seat
                // gives 4 and alerts.
                if (productVo.getOnSaleSeatCnt() > 0
                        && pack + (selectedSeats.size() - freeCount) > productVo.getOnSaleSeatCnt()) {// 已超过最大限制
                    showAlert("您已经达到最大购买限制，若想购买更多座位，请按原价¥"
                            + StringUtils.formatPrice(productVo.getPrice()) + "/张重新下单支付");
                } else {
                    // lastSeat ends as the last non-null entry, and every new seat must share its
                    // reserve flag.
                    SeatInfoVo.SeatInfo lastSeat = null;
                    for (int i = 0; i < selectedSeats.size(); i++) {
                        if (selectedSeats.get(i) != null) {
                            lastSeat = selectedSeats.get(i);
                        }
                    }
                    if (lastSeat != null && seat.getIsReserve() != lastSeat.getIsReserve()) {
                        ToastUtil.showToast(this, "不能同时选专属座位和普通座位", false);
                        return;
                    }
                    // The tapped seat is marked and added first, then its partner: loveSeatIndex 1
                    // pulls in the next column and 2 the previous one.
                    markSeatSelected(lineIndex, columnIndex);
                    selectedSeats.add(seat);
                    if (seat.isLove()) {
                        if (seat.getLoveSeatIndex() == 1) {
                            // 左
                            SeatInfoVo.SeatInfo rightSeat = seatInfos[lineIndex][columnIndex + 1];
                            markSeatSelected(lineIndex, columnIndex +1);
                            selectedSeats.add(rightSeat);

                        } else if (seat.getLoveSeatIndex() == 2) {
                            // 右
                            SeatInfoVo.SeatInfo leftSeat = seatInfos[lineIndex][columnIndex - 1];
                            markSeatSelected(lineIndex, columnIndex - 1);
                            selectedSeats.add(leftSeat);
                        }
                    }
                }
            }
            // Deselecting restores the state from the seat's type and lock and drops the partner
            // of a love seat as well.
            if (seat != null && !select && selectedSeats.contains(seat)) {
                resetSeatState(lineIndex, columnIndex);
                selectedSeats.remove(seat);
                if (seat.isLove()) {
                    if (seat.getLoveSeatIndex() == 1) {
                        // 左
                        SeatInfoVo.SeatInfo rightSeat = seatInfos[lineIndex][columnIndex + 1];
                        resetSeatState(lineIndex, columnIndex + 1);
                        selectedSeats.remove(rightSeat);

                    } else if (seat.getLoveSeatIndex() == 2) {
                        // 右
                        SeatInfoVo.SeatInfo leftSeat = seatInfos[lineIndex][columnIndex - 1];
                        resetSeatState(lineIndex, columnIndex - 1);
                        selectedSeats.remove(leftSeat);
                    }
                }
            }
        }
        // The summary is refreshed after every tap, including taps that were refused.
        updateSelectionSummary();
    }

    /**
     * Recomputes a cell's state with the same type and lock rules as applySeatInfo, except for ZL,
     * then redraws the view.
     */
    private void resetSeatState(int lineIndex, int columnIndex) {
        SeatInfoVo.SeatInfo seatInfo = seatInfos[lineIndex][columnIndex];

        if (seatInfo.isLocked()){
            //显示为不能选
            seatStates[lineIndex][columnIndex] = 0;
        } else {
            if ("LK".equals(seatInfo.getSeatType())){
                seatStates[lineIndex][columnIndex] = 0;
            }
            if ("NORMAL".equals(seatInfo.getSeatType())) {
                seatStates[lineIndex][columnIndex] = 1;
            } else if ("QL".equals(seatInfo.getSeatType())) {
                seatStates[lineIndex][columnIndex] = 1;
            }
        }
        seatView.refresh();
    }

    /**
     * Only an unlocked normal or love seat inside its row can become 3, and only if it is not
     * already 3 or 4; the view is redrawn either way.
     */
    private void markSeatSelected(int lineIndex, int columnIndex) {
        boolean selectable = columnIndex >= 0 && columnIndex < seatInfos[lineIndex].length;
        if (selectable) {
            SeatInfoVo.SeatInfo info = seatInfos[lineIndex][columnIndex];
            selectable = info != null && !info.isLocked() && (info.isNormal() || info.isLove());
        }
        // 3 为已选中, 4 为门/隔离区
        boolean canBeSelect = selectable
                && seatStates[lineIndex][columnIndex] != 3
                && seatStates[lineIndex][columnIndex] != 4;
        if (canBeSelect) {
            seatStates[lineIndex][columnIndex] = 3;
        }
        seatView.refresh();
    }

    /**
     * Refreshes the commit button, the hint bars, the total and the seat labels from selectedSeats
     * and the code data of the last load.
     */
    private void updateSelectionSummary() {

        if (selectedSeats != null && selectedSeats.size() != 0) {
            commitButton.setEnabled(true);
            seatPickingHintLayout.setVisibility(View.GONE);
            // The selected-seats bar stays hidden in landscape, matching onConfigurationChanged.
            seatSelectedLayout.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);

            String price = StringUtils.formatPrice(listPriceMode ? productVo.getPrice() : productVo.getPriceClient());
            float p = 0;
            try {
                p = StringUtils.parseFloat(price);
            } catch (Exception e) {
            }
            // 总额
            int seatCount = selectedSeats.size();

            // The overflow alert needs a code in use, at least one free seat and more seats than
            // free ones; it shows once per load, because onRequestComplete resets
            // exceedWarningShown.
            if (isUsingCode && seatCount > freeCount && freeCount>0) {
                if (!exceedWarningShown) {
                    // 使用了免单券
                    showAlert("您选择的座位数量为" + selectedSeats.size()
                            + "个"
                            + ",超过您可兑换的座位数量" + freeCount
                            + "张,超出的座位须按照原价￥" + price + "/张支付");
                    exceedWarningShown = true;
                }
            }

            // Without a code the total is price times seats; if the code covers all seats each
            // seat costs price minus codeAmount, otherwise codeAmount is taken off codeCount
            // times. With price 40, codeAmount 40, codeCount 1 and 3 seats, the total is 120 - 40
            // = 80.
            float allMoney = isUsingCode ? codeCount >= seatCount ? ((p - codeAmount) * seatCount)
                    : p * seatCount - (codeAmount * codeCount)
                    : p * seatCount;
            // A negative total is clamped to zero, then rounded half up to two places before
            // formatting.
            allMoney = Math.max(0, allMoney);
            String strMoney = StringUtils.formatPrice(new BigDecimal(allMoney)
                    .setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString());
            String hintString = "总额：<font color=\"#f18403\"><big>¥"
                    + strMoney + "</big></font>";
            hintText.setText(Html.fromHtml(hintString));

            int seatCnt = selectedSeats.size();
            for (int i = 0; i < seatNameViews.length; i++) {
                if (i < seatCnt) {
                    seatNameViews[i].setVisibility(View.VISIBLE);
                    seatNameViews[i].setText(selectedSeats.get(i).getSeatName());
                } else {
                    seatNameViews[i].setVisibility(View.INVISIBLE);
                }
            }
            // Below five seats the fifth slot gives way to the ticket count text; at five seats
            // the fifth name shows instead.
            if (seatCnt < 5) {
                seatNameViews[4].setVisibility(View.INVISIBLE);
                totalText.setVisibility(View.VISIBLE);
                totalText.setText("共购" + selectedSeats.size() + "张");
            } else {
                seatNameViews[4].setVisibility(View.VISIBLE);
                totalText.setVisibility(View.INVISIBLE);
            }
        } else {
            hintText.setText("请单击座位区域选择座位");
            commitButton.setEnabled(false);
            seatPickingHintLayout.setVisibility(isLandscape() ? View.GONE : View.VISIBLE);
            seatSelectedLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Toast text tells the user the limit and that tapping again cancels.
     */
    @Override
    public void onExceedMaxCount(int maxCnt) {
        ToastUtil.showToast(this, "每次最多可选" + maxCnt + "个座位，再次点击取消", false);
    }

    private float lastScale = 0;

    @Override
    public void onSizeChanged(float scale) {
        if (lastScale == scale) {
            return;
        }
        // Near minimum zoom (up to 1.2 times MIN_SCALE) in portrait one hint shows, chosen by
        // hasReserveSeats; above that both hints hide.
        if (scale <= SeatView.MIN_SCALE * 1.2f) {
            if (getResources().getConfiguration().orientation!=Configuration.ORIENTATION_LANDSCAPE) {
                if (hasReserveSeats) {
                    netEaseOnlyHintLayout.setVisibility(View.VISIBLE);
                    landscapeHintLayout.setVisibility(View.GONE);
                } else {
                    netEaseOnlyHintLayout.setVisibility(View.GONE);
                    landscapeHintLayout.setVisibility(View.VISIBLE);
                }
            }
        } else {
            netEaseOnlyHintLayout.setVisibility(View.GONE);
            landscapeHintLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public final void closeActivity() {
        // Once the order page has returned an order id, leaving asks for confirmation first
        // because the held seats will not be kept.
        if (backOrderId != null) {
            showReleaseConfirm();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (backOrderId != null) {
            showReleaseConfirm();
        } else {
            finish();
        }
    }

    /**
     * Confirming uses SelectSeatCancelOrderListener and cancelling uses
     * SelectSeatDismissClickListener; any exception while showing the dialog is dropped.
     */
    private void showReleaseConfirm() {
        try {
            CustomAlertDialog.Builder builder = new CustomAlertDialog.Builder(this);
            builder.setMessage("返回后，您当前所选中的座位将不再保留");
            builder.setPositiveButton(getString(R.string.ok), new SelectSeatCancelOrderListener(this));
            builder.setNegativeButton(getString(R.string.cancel), new SelectSeatDismissClickListener(this)).create().show();
        } catch (Exception e) {
        }
    }
}
