/*
 * An order confirmation screen for three kinds of order: seat tickets, coupons and group buys.
 * onCreate reads the order type and a JSON payload from the launching Intent and parses the
 * payload into OrderPayVo, SaleInfo or GroupBuyItem; if the type is unknown or parsing fails, it
 * finishes at once. It then fills either the ticket layout or the coupon layout and pre-fills the
 * phone number. The plus and minus buttons and the count field's text watcher keep the quantity
 * between minBuyCount and maxBuyCount, and each change goes through updatePrice, which stores the
 * count and unit price in purchaseInfo that the commit button later reads. On commit, a seat order
 * sends LocalComfirmRequest, while a coupon or group-buy order is serialized to JSON and passed to
 * OrderCommitActivity; the static accessors at the end let the listener, runnable and callback
 * objects created here reach this activity's private state.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import com.netease.movie.document.Order;

import com.common.location.BaseLocationWrapper;
import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.GroupBuyItem;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LocalComfirmRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.tech.analysis.MobileAnalysis;

import java.math.BigDecimal;

import unnamed.MovieDataManager;
import unnamed.JsonHelper;
import unnamed.LoadingDialogHelper;
import unnamed.OrderConfirmCallback;
import unnamed.OrderEditClearClickListener;
import unnamed.OrderEditDismissClickListener;
import unnamed.OrderEditDismissRunnable;
import unnamed.OrderEditFocusListener;
import unnamed.OrderEditRefreshRunnable;
import unnamed.OrderEditTextWatcher;
import unnamed.OrderEditTipShowRunnable;
import unnamed.PriceCount;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserStore;

/**
 * Serves as the TextWatcher for the quantity field and as the click listener for the quantity
 * buttons and the commit button.
 */
public class OrderEditActivity extends BaseActivity implements TextWatcher, View.OnClickListener
{
    private static final String TAG = "OrderConfirmActivity";
    private View ticketsLayout;
    private View couponsLayout;
    private TextView movieName;
    private TextView cinemaName;
    private TextView showTime;
    private TextView seatCount;
    private TextView seatInfo;
    private TextView ticketsTotal;
    private TextView priceOld;
    private TextView priceNew;
    private TextView duration;
    private ImageView durationIcon;
    private TextView couponsTotal;
    private ImageView decreaseButton;
    private EditText countInput;
    private ImageView increaseButton;
    private EditText mobileInput;
    private TextView hintText;
    private TextView superlink;
    private TextView commitButton;
    /**
     * Holds the quantity and unit price last passed to updatePrice; the plus and minus buttons and
     * the commit step read their count from here, not from the text field.
     */
    private PriceCount purchaseInfo = new PriceCount((byte) 0);
    /**
     * Despite its name, this watcher is registered on the phone number field in onCreate, not on
     * the quantity field.
     */
    private TextWatcher countWatcher = new OrderEditTextWatcher(this);
    private SaleInfo saleInfo;
    private GroupBuyItem groupBuyItem;
    private OrderPayVo orderPayVo;
    /**
     * Passed unchanged into LocalComfirmRequest when a seat order is committed.
     */
    private boolean isReverse;
    /**
     * Also passed into LocalComfirmRequest; clearOnSale can reset it to false before a commit.
     */
    private boolean isOnSale;
    /**
     * When non-empty, the seat order counts as a split group buy: updatePrice charges only the
     * tickets not covered by coupons, and the id is attached to the lock request.
     */
    private String groupBuyId;
    /**
     * Parsed from the optional couponFilter extra, so it stays null when that extra is absent or
     * cannot be parsed.
     */
    private CouponRange couponRange;
    private TextView couponCinemaName;
    private TextView couponName;
    private ImageView couponNameIcon;
    /**
     * The quantity bounds start at 1 to 99 and are replaced by the item's own limits when a coupon
     * or group buy has buy limits; every quantity clamp in this class uses these two fields.
     */
    private int minBuyCount = 1;
    private int maxBuyCount = 99;
    /**
     * Stays null unless a stored location with non-zero latitude and longitude is found in
     * onCreate; the lock request receives it either way.
     */
    private Location location;
    /**
     * Starts as the raw JSON payload from the Intent and is replaced by the serialized OrderPayVo
     * when a coupon or group-buy order is committed.
     */
    private String orderData;
    /**
     * A full-screen popup that shows the hint image; it is sized to the display in onCreate.
     */
    private CustomPopupWindow hintPopup;
    private FrameLayout hintLayout;
    ImageView iconImage;

    private int orderType;

    @SuppressLint("InflateParams")
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        Log.debug(TAG, "==================== onCreate");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.order_confirm);

        // The default of -1 matches none of the three order types, so a missing extra leads to the
        // early finish below.
        orderType = getIntent().getIntExtra("order_type", -1);
        orderData = getIntent().getStringExtra("data");
        this.isReverse = getIntent().getBooleanExtra("isReverse", false);
        this.isOnSale = getIntent().getBooleanExtra("isOnSale", false);
        groupBuyId = getIntent().getStringExtra("groupBuyId");
        String strCouponRange = getIntent().getStringExtra("couponFilter");
        couponRange = JsonHelper.getInstance().fromJson(strCouponRange, CouponRange.class);
        boolean validRequest = true;
        if (Order.TYPE_SEAT == orderType)
        {// 影票
            // Each order type is parsed into its own model, and the request counts as valid only
            // when that parse returns a non-null object.
            orderPayVo = JsonHelper.getInstance().fromJson(orderData, OrderPayVo.class);
            validRequest = orderPayVo != null;
        } else if (Order.TYPE_COUPON == orderType)
        {// 优惠券
            saleInfo = JsonHelper.getInstance().fromJson(orderData, SaleInfo.class);
            validRequest = saleInfo != null;
        } else if (Order.TYPE_GROUPBUY == orderType)
        {// 团购
            groupBuyItem = JsonHelper.getInstance().fromJson(orderData, GroupBuyItem.class);
            validRequest = groupBuyItem != null;
        } else
        {
            validRequest = false;
        }
        // 页面数据有异常
        if (validRequest == false)
        {
            // Returning here, before any view lookup, means the rest of onCreate can use the
            // parsed model for this type without null checks.
            finish();
            return;
        }

        hideRightIcon();
        setTitleText("信息确认");

        ticketsLayout = findViewById(R.id.tickets_layout);
        couponsLayout = findViewById(R.id.coupons_layout);

        // 电影票
        movieName = (TextView) ticketsLayout.findViewById(R.id.movie_name);
        cinemaName = (TextView) ticketsLayout.findViewById(R.id.cinema_name);
        showTime = (TextView) ticketsLayout.findViewById(R.id.time);
        seatCount = (TextView) ticketsLayout.findViewById(R.id.seat_count);
        seatInfo = (TextView) ticketsLayout.findViewById(R.id.seat_info);
        ticketsTotal = (TextView) ticketsLayout.findViewById(R.id.total);

        // 优惠券或团购
        couponCinemaName = (TextView) couponsLayout.findViewById(R.id.cinema_name);
        couponName = (TextView) couponsLayout.findViewById(R.id.name);
        couponNameIcon = (ImageView) couponsLayout.findViewById(R.id.name_icon);
        duration = (TextView) couponsLayout.findViewById(R.id.duration);
        durationIcon = (ImageView) couponsLayout.findViewById(R.id.duration_icon);
        priceOld = (TextView) couponsLayout.findViewById(R.id.price_old);
        priceNew = (TextView) couponsLayout.findViewById(R.id.price_new);
        couponsTotal = (TextView) couponsLayout.findViewById(R.id.total);
        decreaseButton = (ImageView) couponsLayout.findViewById(R.id.count_decrease);
        increaseButton = (ImageView) couponsLayout.findViewById(R.id.count_increase);
        // Both buttons go to onClick, which steps the count by one and clamps it.
        decreaseButton.setOnClickListener(this);
        increaseButton.setOnClickListener(this);
        countInput = (EditText) couponsLayout.findViewById(R.id.count);
        // Registering this activity as the watcher means every setText on the quantity field,
        // including the ones later in onCreate, passes through the clamping in onTextChanged.
        countInput.addTextChangedListener(this);
        countInput.setOnFocusChangeListener(new OrderEditFocusListener(this));

        // 手机号输入框
        View editLayout = findViewById(R.id.mobile_input_layout);
        mobileInput = (EditText) editLayout.findViewById(R.id.input);
        // The watcher registered on the phone field is the countWatcher object, not this activity.
        mobileInput.addTextChangedListener(countWatcher);
        View clearButton = editLayout.findViewById(R.id.clear);
        clearButton.setOnClickListener(new OrderEditClearClickListener(this));

        View warningLayout = findViewById(R.id.user_guide_layout);
        hintText = (TextView) warningLayout.findViewById(R.id.hint);
        superlink = (TextView) warningLayout.findViewById(R.id.superlink);
        // Group-buy orders hide the whole user guide area, including the hint text and link.
        if (Order.TYPE_GROUPBUY == orderType) // 团购
        {
            warningLayout.setVisibility(View.GONE);
        }

        commitButton = (TextView) findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        // 界面数据加载
        orderType = getIntent().getIntExtra("order_type", -1);
        // The default quantity is 2. At this point minBuyCount still holds its default of 1, so
        // the value stays 2 until a buy limit clamps it further down.
        int setBuyCount = 2;
        setBuyCount = Math.max(setBuyCount, minBuyCount);
        if (Order.TYPE_SEAT == orderType)
        { // 影票

            hintText.setVisibility(View.GONE);
            superlink.setVisibility(View.GONE);

            ticketsLayout.setVisibility(View.VISIBLE);
            couponsLayout.setVisibility(View.GONE);
            // With no dimensional value the plain movie name is shown; otherwise the dimension and
            // language are appended in a smaller font, as in "Name (3D English)".
            if (StringUtils.isEmpty(orderPayVo.getDimensional()))
            {
                movieName.setText(StringUtils.nullToEmpty(orderPayVo.getMovieName()));
            } else
            {
                String movieName4DShow = StringUtils.nullToEmpty(orderPayVo.getMovieName()) + " <small>("
                        + orderPayVo.getDimensional() + " " + orderPayVo.getLanguage() + ")" + "</small>";
                movieName.setText(Html.fromHtml(movieName4DShow));
            }
            cinemaName.setText(orderPayVo.getCinemaName() + "-" + orderPayVo.getHallName());
            showTime.setText(Html.fromHtml("<strong>" + orderPayVo.getShowTime() + "</strong>"));
            seatCount.setText(orderPayVo.getBuyCount() + "张 ");

            // 5张并且屏幕宽度小于480时，座位信息在第4个座位后换行
            int screenWidth = getResources().getDisplayMetrics().widthPixels;
            // With exactly 5 seats on a screen narrower than 480 px, the seat list is rebuilt with
            // a newline after the fourth seat; for example "A1,A2,A3,A4,A5" becomes
            // "A1,A2,A3,A4,\nA5".
            if (orderPayVo.getBuyCount() == 5 && orderPayVo.getDisplaySeatInfo() != null
                    && screenWidth < 480)
            {
                String[] seats = orderPayVo.getDisplaySeatInfo().split(",");
                String seatInfoNew = "";
                for (int i = 0; i < seats.length; i++)
                {
                    seatInfoNew += seats[i];
                    if (i != seats.length - 1)
                    {
                        seatInfoNew += ",";
                    }
                    if (i == 3)
                    {
                        seatInfoNew += "\n";
                    }
                }
                seatInfo.setText("(" + seatInfoNew + ")");
            } else
            {
                seatInfo.setText("(" + orderPayVo.getDisplaySeatInfo() + ")");
            }

            // The seat total is computed from the local unit price and the fixed ticket count of
            // the order, since the quantity controls live only in the hidden coupon layout.
            float numUnitPrice = StringUtils.parseDouble(orderPayVo.getLocalPrice());
            updatePrice(numUnitPrice, orderPayVo.getBuyCount());
        } else
        { // 折扣券或团购

            ticketsLayout.setVisibility(View.GONE);
            couponsLayout.setVisibility(View.VISIBLE);

            float numUnitPrice = 0;
            if (Order.TYPE_COUPON == orderType)
            { // 优惠券

                couponCinemaName.setText(saleInfo.getCinemaName());
                String couponNameValue = "";

                // 名称中已包含"天"或券名为空时不再追加有效期
                if ((saleInfo.getCinemaName() != null && saleInfo.getCinemaName().contains("天"))
                        || saleInfo.getCouponName() == null || saleInfo.getCouponName().contains("天"))
                {
                    couponNameValue = saleInfo.getCouponName();
                } else
                {
                    if (!StringUtils.isEmpty(saleInfo.getValidTimeStr()) && !"null".equals(saleInfo.getValidTimeStr()))
                    {
                        couponNameValue = saleInfo.getCouponName() + " (有效期至:" + saleInfo.getValidTimeStr() + ")";
                    } else if (!StringUtils.isEmpty(saleInfo.getValidDays()) && !"null".equals(saleInfo.getValidDays()))
                    {
                        couponNameValue = saleInfo.getCouponName() + " (有效期:" + saleInfo.getValidDays() + "天)";
                    } else
                    {
                        couponNameValue = saleInfo.getCouponName();
                    }
                }

                couponName.setText(couponNameValue);
                couponName.setVisibility(View.VISIBLE);
                couponNameIcon.setVisibility(View.VISIBLE);
                duration.setVisibility(View.GONE);
                durationIcon.setVisibility(View.GONE);
                // setFlags replaces all paint flags with these two, so the old price is drawn
                // struck through and anti-aliased.
                priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceOld.setText("¥" + saleInfo.getCouponListPrice());
                priceNew.setText(Html.fromHtml("单价: <font color=\"#f26500\"><big>¥ " + saleInfo.getPrice()
                        + "</big></font> "));
                // 处理限购
                if (saleInfo.isBuyCountLimit())
                {
                    maxBuyCount = saleInfo.getBuyCountMaxOnce();
                    minBuyCount = saleInfo.getBuyCountMinOnce();
                    setBuyCount = Math.max(setBuyCount, minBuyCount);
                    setBuyCount = Math.min(setBuyCount, maxBuyCount);
                }
                // This setText triggers onTextChanged, which calls updatePrice before the real
                // unit price is stored; the updatePrice call after this branch replaces that
                // total.
                countInput.setText("" + setBuyCount);
                numUnitPrice = StringUtils.parseDouble(saleInfo.getPrice());
            } else
            { // 团购

                // A group buy with isJoined equal to 1 has its minimum lowered to 1 before the
                // buy-limit block reads it.
                if (groupBuyItem.getIsJoined() == 1)
                {
                    groupBuyItem.setBuyCountMinOnce(1);
                }

                couponCinemaName.setText(groupBuyItem.getTitleClient());
                couponName.setVisibility(View.GONE);
                couponNameIcon.setVisibility(View.GONE);
                // An end date takes precedence over a day count, and the literal string "null"
                // counts as absent; when neither is present, the validity row is hidden.
                if (!StringUtils.isEmpty(groupBuyItem.getUseEndDate()) && !"null".equals(groupBuyItem.getUseEndDate()))
                {
                    duration.setText("有效期: " + groupBuyItem.getUseEndDate());
                    duration.setVisibility(View.VISIBLE);
                    durationIcon.setVisibility(View.VISIBLE);
                } else if (!StringUtils.isEmpty(groupBuyItem.getValidDays())
                        && !"null".equals(groupBuyItem.getValidDays()))
                {
                    duration.setText("有效期: " + groupBuyItem.getValidDays());
                    duration.setVisibility(View.VISIBLE);
                    durationIcon.setVisibility(View.VISIBLE);
                } else
                {
                    duration.setVisibility(View.GONE);
                    durationIcon.setVisibility(View.GONE);
                }

                priceOld.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                priceOld.setText("¥" + groupBuyItem.getListPrice());
                priceNew.setText(Html.fromHtml("<font color=\"#f26500\"><big>¥ " + groupBuyItem.getPrice()
                        + "</big></font>"));
                // 处理限购
                if (groupBuyItem.getIsBuyCountLimit() == 1)
                {
                    maxBuyCount = groupBuyItem.getBuyCountMaxOnce();
                    minBuyCount = groupBuyItem.getBuyCountMinOnce();
                    setBuyCount = Math.max(setBuyCount, minBuyCount);
                    setBuyCount = Math.min(setBuyCount, maxBuyCount);
                }
                countInput.setText("" + setBuyCount);
                numUnitPrice = StringUtils.parseDouble(groupBuyItem.getPrice());
            }
            // This call stores the parsed unit price and the clamped quantity in purchaseInfo, so
            // the plus, minus and commit actions work with the real price.
            updatePrice(numUnitPrice, setBuyCount);

            int initCount;
            if (maxBuyCount != minBuyCount)
            {
                initCount = Math.max(Math.min(setBuyCount, maxBuyCount), minBuyCount);
            } else
            {
                initCount = minBuyCount;
            }
        }

        // 填充手机号
        UserInfo user = MovieDataManager.getInstance().getUserInfo();
        // The phone number is looked up under a key built from the account id, the same key that a
        // validated commit writes. When nothing is stored, the profile phone is used, and
        // otherwise the field is left empty.
        String lastMobile = user != null ? UserStore.getInstance().getString("USER_PHONE_" + user.getAcountId()) : null;
        if (StringUtils.isNotEmpty(lastMobile))
        {
            mobileInput.setText(lastMobile);
        } else if (user != null && !StringUtils.isEmpty(user.getPhoneNum()))
        {
            mobileInput.setText(user.getPhoneNum());
        } else
        {
            mobileInput.setText("");
        }
        // 统计

        if (Order.TYPE_SEAT == orderType)
        {// 影票

            // One analytics event is recorded per screen open, labelled by order type; an unknown
            // type never reaches this point.
            MobileAnalysis.getInstance().addEvent("po", "order_info_confirm", "seat");
        } else if (Order.TYPE_COUPON == orderType)
        { // 优惠券

            MobileAnalysis.getInstance().addEvent("po", "order_info_confirm", "coupon");
        } else if (Order.TYPE_GROUPBUY == orderType)
        { // 团购

            MobileAnalysis.getInstance().addEvent("po", "order_info_confirm", "groupon");
        }

        String locationStr = UserStore.getInstance().getString("BDLocation");
        BaseLocationWrapper locationWrapper = JsonHelper.getInstance().fromJson(locationStr,
                BaseLocationWrapper.class);
        // A location is built only when both coordinates are non-zero, so a stored position at
        // exactly zero latitude or longitude is ignored.
        if (locationWrapper != null && locationWrapper.getLatitude() != 0 && locationWrapper.getLongtitude() != 0)
        {
            location = new Location("NETWORK");
            location.setLatitude(locationWrapper.getLatitude());
            location.setLongitude(locationWrapper.getLongtitude());
        }
        // The hint popup covers the full display width and height, and tapping its content
        // dismisses it.
        hintPopup = new CustomPopupWindow(this);
        LayoutInflater inflater = (LayoutInflater) LayoutInflater.from(this);

        hintLayout = (FrameLayout) inflater.inflate(R.layout.layout_hint2, null);

        iconImage = (ImageView) hintLayout.findViewById(R.id.icon_img);
        iconImage.setImageResource(R.drawable.icon_hint1);
        hintPopup.setContentView(hintLayout);
        int w = getResources().getDisplayMetrics().widthPixels;
        hintPopup.setWidth(w);
        int h = getResources().getDisplayMetrics().heightPixels;
        hintPopup.setHeight(h);
        hintLayout.setOnClickListener(new OrderEditDismissClickListener(this));
        // The hint is shown after 500 ms and dismissed after 5000 ms, only on the first visit. The
        // flag is saved immediately, so the hint will not show again even if this screen closes
        // before the runnables run.
        if (!UserStore.getInstance().getBoolean("order_edit_hint"))
        {
            postDelayed(new OrderEditTipShowRunnable(this), 500);
            postDelayed(new OrderEditDismissRunnable(this), 5000);
            UserStore.getInstance().putBoolean("order_edit_hint", true);
        }
        postDelayed(new OrderEditRefreshRunnable(this), 200);
        Log.debug(TAG, "==================== onCreate done");
    }

    /**
     * Shows a dialog with a fixed title and a single button that has no listener attached.
     */
    private void showAlert(String message)
    {
        new CustomAlertDialog.Builder(this).setTitle("温馨提示").setMessage(message).setPositiveButton("我知道了", null)
                .create().show();
    }

    /**
     * Strips every non-digit, so "138-1234-5678" becomes "13812345678". It returns "" while
     * mobileInput has not been assigned.
     */
    private String getMobileDigits()
    {
        return mobileInput != null ? mobileInput.getText().toString().replaceAll("[^0-9]", "") : "";
    }

    /**
     * The total is payCount times price, but purchaseInfo keeps the displayed count. For a split
     * group buy, payCount ignores count and uses the order's tickets minus its coupons, floored at
     * 0; for example, 3 tickets, 1 coupon and price 35.0 give 2 × 35.0 = 70.00 under the
     * amount-due label. The total is rounded half-up to two decimals and written to the ticket or
     * coupon total field, depending on the order type.
     */
    private void updatePrice(float price, int count)
    {
        float total = 0;
        int payCount = count;
        if (StringUtils.isNotEmpty(groupBuyId))
        {// 如果是电影票拆分后的团购单,则需要在计算的时候减掉已有的免费兑换券的数目
            payCount = Math.max(0, orderPayVo.getBuyCount() - orderPayVo.getCouponCount());
        }

        total = payCount * price;

        purchaseInfo.count = count;
        purchaseInfo.price = price;
        BigDecimal priceDecimal = new BigDecimal(total).setScale(2, BigDecimal.ROUND_HALF_UP);
        String tips = StringUtils.isNotEmpty(groupBuyId) ? "应付金额: " : "总额: ";
        String priceStr = tips + "<font color=\"#f26500\" ><big>¥ "
                + StringUtils.formatPrice(priceDecimal.toString()) + "</big></font>";
        if (Order.TYPE_SEAT == orderType)
        { // 影票
            ticketsTotal.setText(Html.fromHtml(priceStr));
        } else
        {// 折扣券或团购
            couponsTotal.setText(Html.fromHtml(priceStr));
        }
    }

    /**
     * @param count
     * @return true 合法; false 非法
     */
    private boolean checkBuyCount(int count)
    {
        // Only coupon and group-buy orders are checked, so seat orders always pass. When min
        // equals max, the count must match exactly; otherwise it must lie in range. Each failure
        // shows a toast and returns false without changing any field; for example, min 2, max 5
        // and count 1 gives the "at least 2" toast.
        if (Order.TYPE_GROUPBUY == orderType || orderType == Order.TYPE_COUPON)
        {// 团购 和 优惠券
            if (minBuyCount == maxBuyCount)
            {
                if (count != minBuyCount)
                {
                    String message = "每次只能购买" + minBuyCount + "张";
                    ToastUtil.showLongToast(this, message);
                    return false;
                }
                return true;
            } else
            {
                if (count < minBuyCount)
                {
                    count = minBuyCount;
                    String message = "每次至少购买" + count + "张";
                    ToastUtil.showLongToast(this, message);
                    return false;
                }

                if (count > maxBuyCount)
                {
                    count = maxBuyCount;
                    String message = "每次最多购买" + count + "张";
                    ToastUtil.showLongToast(this, message);
                    return false;
                }
            }
        }

        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // 256 is the request code used to start OrderCommitActivity. Only result code 2000 is
        // passed back before closing; any other result leaves this screen open.
        if (requestCode == 256 && resultCode == 2000)
        {
            setResult(resultCode);
            finish();
        }
    }

    @Override
    public void onClick(View v)
    {

        // The count comes from the text field when it is non-empty, from purchaseInfo otherwise,
        // and falls back to minBuyCount when parsing fails.
        if (v == decreaseButton || v == increaseButton)
        {
            String inputStr = countInput.getText().toString();

            int count = purchaseInfo.count;
            if (!StringUtils.isEmpty(inputStr))
            {
                try
                {
                    count = StringUtils.parseInt(inputStr);
                } catch (Exception e)
                {
                    count = minBuyCount;
                }
            }
            if (v == decreaseButton)
                count--;
            else
                count++;

            // The return value is not used here; the call only shows its toast, and the clamp
            // below brings the count back into range. For example, with max 5 and field "5",
            // increase gives 6, then the "at most 5" toast, then 5.
            checkBuyCount(count);

            if (count < minBuyCount)
            {
                count = minBuyCount;
            }
            if (count > maxBuyCount)
            {
                count = maxBuyCount;
            }
            // setText also triggers onTextChanged, which clamps and reprices, so the updatePrice
            // call below repeats that work with the same count.
            countInput.setText(count + "");
            updatePrice(purchaseInfo.price, count);
            return;
        }

        if (v == commitButton)
        {
            // The commit uses the count last stored by updatePrice, not a fresh parse of the
            // field.
            int count = purchaseInfo.count;
            String mobile = getMobileDigits();
            boolean valid = true;
            // The checks run in order: count, empty phone, then phone format. The phone is saved
            // for the account only after it passes, and checkBuyCount then makes the final
            // decision.
            if (count <= 0)
            {
                ToastUtil.showLongToast(this, "购买数量应该为1~99之间的数字");
                valid = false;
            } else if (mobile.length() == 0)
            {
                ToastUtil.showLongToast(this, "请输入有效的手机号码");
                valid = false;
            } else if (!StringUtils.isValidPhone(mobile))
            {
                ToastUtil.showLongToast(this, "请输入有效的手机号码");
                valid = false;
            } else
            {
                UserInfo user = MovieDataManager.getInstance().getUserInfo();
                if (user != null)
                    UserStore.getInstance().putString("USER_PHONE_" + user.getAcountId(), mobile);
                valid = checkBuyCount(purchaseInfo.count);
            }
            if (valid)
            {
                commitButton.requestFocus();
                if (Order.TYPE_SEAT == orderType)
                { // 电影票

                    // The button is disabled before the lock request starts, so a second tap
                    // cannot start another request.
                    commitButton.setEnabled(false);
                    LocalComfirmRequest request = new LocalComfirmRequest(orderPayVo.getLock_flag_id(),
                            orderPayVo.getTicketId(), orderPayVo.getOrderSeatInfo(), getMobileDigits(), location,
                            isReverse, isOnSale);

                    // The loading dialog is tied to the request before the group-buy id is set and
                    // before the request starts.
                    LoadingDialogHelper.show("正在为您锁定座位,请稍候…", OrderEditActivity.this, request);
                    if (StringUtils.isNotEmpty(groupBuyId))
                    {// 拆分后的团购单
                        request.setGroupBuyId(groupBuyId);
                    }
                    request.StartRequest(new OrderConfirmCallback(this));
                } else if (Order.TYPE_COUPON == orderType)
                {// 优惠券
                    // gpayAmount is the count times the parsed unit price, converted to text; for
                    // example, 2 × 35.5 gives "71.0".
                    OrderPayVo pay = new OrderPayVo();
                    pay.setProductType(orderType);
                    pay.setBuyCount(purchaseInfo.count);
                    pay.setMobile(getMobileDigits());
                    pay.setRebuy(saleInfo.isRebuy());
                    pay.setUniPrice(saleInfo.getPrice());
                    pay.setGpayAmount(purchaseInfo.count * StringUtils.parseDouble(saleInfo.getPrice()) + "");
                    pay.setCinemaId(saleInfo.getCinemaId());
                    pay.setCinemaName(saleInfo.getCinemaName());
                    pay.setProductName(saleInfo.getCouponName());
                    pay.setProductId(saleInfo.getId());
                    pay.setCanUseCode(true);
                    // An expiry date is set only when the coupon name is non-null and lacks the
                    // day character. The end date takes precedence; otherwise the day count is
                    // used with the day character appended.
                    if (saleInfo.getCouponName() != null && !saleInfo.getCouponName().contains("天"))
                    {
                        if (!StringUtils.isEmpty(saleInfo.getValidTimeStr()))
                        {
                            pay.setExpireDate(saleInfo.getValidTimeStr());
                        } else if (!StringUtils.isEmpty(saleInfo.getValidDays()))
                        {
                            pay.setExpireDate(saleInfo.getValidDays() + "天");
                        }
                    }

                    // orderData now holds the serialized OrderPayVo and is passed as the "data"
                    // extra; the request code 256 is matched in onActivityResult.
                    orderData = JsonHelper.getInstance().toJson(pay);

                    Intent intent = new Intent(this, OrderCommitActivity.class);
                    intent.putExtra("couponId", saleInfo.getId() + "");
                    intent.putExtra("data", orderData);
                    startActivityForResult(intent, 256);
                } else if (Order.TYPE_GROUPBUY == orderType)
                { // 团购
                    OrderPayVo pay = new OrderPayVo();
                    pay.setProductType(orderType);
                    pay.setBuyCount(purchaseInfo.count);
                    pay.setMobile(getMobileDigits());
                    pay.setUniPrice(groupBuyItem.getPrice());
                    pay.setGpayAmount(purchaseInfo.count * StringUtils.parseDouble(groupBuyItem.getPrice()) + "");
                    pay.setProductName(groupBuyItem.getTitleClient());
                    pay.setProductId(groupBuyItem.getId());
                    pay.setCanUseCode(true);
                    // The end date takes precedence over the day count, and here the day count is
                    // passed without a suffix, unlike the coupon branch.
                    if (!StringUtils.isEmpty(groupBuyItem.getUseEndDate()))
                    {
                        pay.setExpireDate(groupBuyItem.getUseEndDate());
                    } else if (!StringUtils.isEmpty(groupBuyItem.getValidDays()))
                    {
                        pay.setExpireDate(groupBuyItem.getValidDays());
                    }

                    orderData = JsonHelper.getInstance().toJson(pay);

                    Intent intent = new Intent(this, OrderCommitActivity.class);
                    intent.putExtra("data", orderData);
                    intent.putExtra("grouponId", groupBuyItem.getId());
                    startActivityForResult(intent, 256);
                }
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
        // The watcher is removed before the setText below so that the change does not re-enter
        // this method; it is added back before each return.
        countInput.removeTextChangedListener(this);
        String inputStr = countInput.getText().toString();
        // Empty input is left as it is, so the user can clear the field and type again;
        // purchaseInfo keeps its previous count.
        if (StringUtils.isEmpty(inputStr))
        {
            countInput.addTextChangedListener(this);
            return;
        }
        // When parsing fails, value stays at max + 1, and the clamp below turns it into
        // maxBuyCount. With bounds 1 to 99, "150" becomes 99 and "0" becomes 1.
        int value = maxBuyCount + 1;
        try
        {
            value = StringUtils.parseInt(inputStr);
        } catch (Exception e)
        {
            // 解析失败时按超过上限处理
        }

        if (value < minBuyCount)
        {
            value = minBuyCount;
        }

        if (value > maxBuyCount)
        {
            value = maxBuyCount;
        }

        countInput.setText(value + "");
        updatePrice(purchaseInfo.price, value);

        countInput.addTextChangedListener(this);
    }

    @Override
    public void afterTextChanged(Editable s)
    {
    }

    @Override
    public final void closeActivity()
    {
        // Closing sets result 401, the same code set on a back press and on a failed
        // finishWithResult.
        setResult(401, new Intent());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Only the result is set here; super.onKeyDown still handles the back key.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            setResult(401, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameter hides the field of the same name. A coupon order shows its alarm text only
     * when that text is non-empty, a group-buy order always shows a fixed warning, and a seat
     * order shows nothing.
     */
    public final void showAlarm(int orderType)
    {
        if (orderType == Order.TYPE_COUPON)
        {// 优惠券
            if (StringUtils.isNotEmpty(saleInfo.getAlarmStr()))
            {
                showAlert(saleInfo.getAlarmStr());
            }
        } else if (orderType == Order.TYPE_GROUPBUY)
        { // 团购
            showAlert("请确认团购票类型，以免错买，持2D票券不可观看3D电影");
        }
    }

    /**
     * This and the static methods below give the listener, runnable and callback objects created
     * by this activity access to its private state.
     */
    public static CustomPopupWindow getHintPopup(OrderEditActivity activity)
    {
        return activity.hintPopup;
    }

    /**
     * Returns the same string it stores, so a caller can assign and use the value in one
     * expression.
     */
    public static String setOrderData(OrderEditActivity activity, String data)
    {
        activity.orderData = data;
        return data;
    }

    /**
     * Goes through updatePrice, so purchaseInfo and the visible total stay in step.
     */
    public static void refreshPrice(OrderEditActivity orderEditActivity, float price, int count) {
		orderEditActivity.updatePrice(price, count);
		
	}

    /**
     * Sets 400 on success and 401 otherwise, then closes the screen.
     */
    public static void finishWithResult(OrderEditActivity activity, boolean success)
    {
        activity.setResult(success ? 400 : 401, new Intent());
        activity.finish();
    }

    public static EditText getMobileInput(OrderEditActivity activity)
    {
        return activity.mobileInput;
    }

    public static FrameLayout getHintLayout(OrderEditActivity activity)
    {
        return activity.hintLayout;
    }

    public static int getOrderType(OrderEditActivity activity)
    {
        return activity.orderType;
    }

    /**
     * 按 3-4-4 的格式为手机号插入分隔符
     */
    public static String formatPhoneNumber(String phone)
    {
        // Existing dashes are removed first, so formatting an already formatted number gives the
        // same result. The dash at index 7 is inserted before the one at index 3 so that the first
        // insert does not shift the second position. For example, "13812345678" becomes
        // "138-1234-5678", "12345" becomes "123-45", input of up to 3 characters is unchanged, and
        // null returns null.
        String result;
        if (phone != null)
        {
            String digits = phone.replaceAll("-", "");
            StringBuffer buffer = new StringBuffer(digits);
            if (buffer.length() > 7)
            {
                buffer.insert(7, "-");
                buffer.insert(3, "-");
            } else if (buffer.length() > 3)
            {
                buffer.insert(3, "-");
            }
            result = buffer.toString();
        } else
        {
            result = null;
        }
        return result;
    }

    public static EditText getCountInput(OrderEditActivity activity)
    {
        return activity.countInput;
    }

    public static PriceCount getPurchaseInfo(OrderEditActivity activity)
    {
        return activity.purchaseInfo;
    }

    public static TextWatcher getCountWatcher(OrderEditActivity activity)
    {
        return activity.countWatcher;
    }

    /**
     * Returns only the digits of the phone field, in the same form the commit step sends.
     */
    public static String getMobileNumber(OrderEditActivity activity)
    {
        return activity.getMobileDigits();
    }

    public static TextView getCommitButton(OrderEditActivity activity)
    {
        return activity.commitButton;
    }

    public static OrderPayVo getOrderPayVo(OrderEditActivity activity)
    {
        return activity.orderPayVo;
    }

    public static String getOrderData(OrderEditActivity activity)
    {
        return activity.orderData;
    }

    public static String getGroupBuyId(OrderEditActivity activity)
    {
        return activity.groupBuyId;
    }

    /**
     * True only when a filter was parsed and both its coupon id and group-buy id are non-empty.
     */
    public static boolean hasCouponFilter(OrderEditActivity activity)
    {
        return activity.couponRange != null && StringUtils.isNotEmpty(activity.couponRange.getCouponId())
                && StringUtils.isNotEmpty(activity.couponRange.getGroupBuyId());
    }

    public static CouponRange getCouponRange(OrderEditActivity activity)
    {
        return activity.couponRange;
    }

    /**
     * Always returns false after clearing the flag, so the next seat lock request is sent with
     * isOnSale set to false.
     */
    public static boolean clearOnSale(OrderEditActivity activity)
    {
        activity.isOnSale = false;
        return false;
    }
}
