/*
 * Shows a bottom-anchored confirmation window for a seat order. It parses the order JSON handed
 * over in the launching intent, shows the amount due and pre-fills the contact phone number. Once
 * the phone passes validation, it sends a seat-lock confirmation request behind a loading dialog.
 * showPrice derives the displayed total and records the buy count and unit price in uiInfo, which
 * onClick later reads. The static methods give code outside the class access to private fields
 * such as the price flags, order id, coupon and commit button. Results reach the caller only
 * through result codes set on back press, in finishWithResult and in onActivityResult.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.location.BaseLocationWrapper;
import com.netease.movie.R;
import com.netease.movie.document.CouponRange;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.document.PreOrderUIInfo;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LocalComfirmRequest;
import com.netease.tech.analysis.MobileAnalysis;

import java.math.BigDecimal;

import unnamed.MovieDataManager;
import unnamed.JsonHelper;
import unnamed.LoadingDialogHelper;
import unnamed.NetworkResponse;
import unnamed.SeatOrderClearClickListener;
import unnamed.SeatOrderConfirmCallback;
import unnamed.SeatOrderTextWatcher;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserStore;

/**
 * Closes itself when a touch lands outside its window, and talks back to its caller only through
 * result codes.
 */
public class SeatOrderEditActivity
    extends Activity
    implements View.OnClickListener
{

    private TextView priceView;
    
    private ImageView closeButton;
    private TextView hintView;
    
    private EditText phoneEdit;
    private Button commitButton;
    
    /**
     * Parsed once in onCreate from the data extra; when parsing yields null the activity finishes
     * before any view is bound, so the other methods may assume it is set.
     */
    private OrderPayVo orderPayVo;
    /**
     * Raw order JSON; setData replaces it without re-parsing orderPayVo.
     */
    private String data;
    private String groupBuyId;
    /**
     * When true, showPrice prices tickets at the local list price rather than the local price.
     */
    private boolean listPriceFlag = false;
    private CouponRange coupon;
    private boolean priceFlag;
    /**
     * Set through setOrderId; onActivityResult forwards a 2001 result only when the returned
     * backOrderId equals it, ignoring case.
     */
    private String orderId;
    private String backOrderId;
    /**
     * Holds the buy count and unit price from the latest showPrice call; onClick validates
     * uiInfo.buyCount, so showPrice must have run before a commit.
     */
    private PreOrderUIInfo uiInfo = new PreOrderUIInfo();
    /**
     * Stays null unless onCreate finds a stored location with nonzero latitude and longitude; it
     * is passed as is to the confirm request.
     */
    private Location location;
    private boolean reverse;
    /**
     * Forwarded to the confirm request; clearOnSale resets it to false.
     */
    private boolean onSale;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_seat_order_edit);
        data = getIntent().getStringExtra("data");
        reverse = getIntent().getBooleanExtra("isReverse", false);
        onSale = getIntent().getBooleanExtra("isOnSale", false);
        groupBuyId = getIntent().getStringExtra("groupBuyId");
        // 筛选条件
        String couponstr = getIntent().getStringExtra("couponFilter");
        backOrderId = getIntent().getStringExtra("backOrderId");

        // The coupon filter extra may be absent; hasCoupon checks for a null result before reading
        // it.
        coupon = JsonHelper.getInstance().fromJson(couponstr, CouponRange.class);

        orderPayVo = JsonHelper.getInstance().fromJson(data, OrderPayVo.class);
        if (orderPayVo == null) {
            finish();
            return;
        }

        hintView = (TextView)findViewById(R.id.tv_hint);
        closeButton = (ImageView)findViewById(R.id.close);
        closeButton.setOnClickListener(this);

        phoneEdit = (EditText)findViewById(R.id.edit);
        commitButton = (Button)findViewById(R.id.commit);
        commitButton.setOnClickListener(this);

        priceView = (TextView)findViewById(R.id.seat_price);

        findViewById(R.id.remove_content).setOnClickListener(new SeatOrderClearClickListener(this));

        phoneEdit.addTextChangedListener(textWatcher);
        // The first display uses the local price and the order's own buy count, so uiInfo.buyCount
        // starts at the order's count.
        showPrice(StringUtils.toFloat(orderPayVo.getLocalPrice()), orderPayVo.getBuyCount());
        hintView.setText("提交后无法修改，凭短信影院取票机取票");

        UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
        // With no stored user there is no saved phone to look up. A phone number saved on an
        // earlier submit for this account takes precedence over the profile phone.
        String userSpecificPhone = userInfo == null ? null
                : UserStore.getInstance().getString("USER_PHONE_" + userInfo.getAcountId());
        if (StringUtils.isNotEmpty(userSpecificPhone)) {
            phoneEdit.setText(userSpecificPhone);
        }
        else if (userInfo != null && !StringUtils.isEmpty(userInfo.getPhoneNum())) {
            phoneEdit.setText(userInfo.getPhoneNum());
        }
        else {
            phoneEdit.setText("");
        }

        // Reads the stored location JSON; a zero latitude or longitude counts as no fix and leaves
        // location null.
        String locationJson = UserStore.getInstance().getString("BDLocation");
        BaseLocationWrapper blw =
                JsonHelper.getInstance().fromJson(locationJson, BaseLocationWrapper.class);

        if (blw != null && blw.getLatitude() != 0 && blw.getLongtitude() != 0) {
            location = new Location("NETWORK");
            location.setLatitude(blw.getLatitude());
            location.setLongitude(blw.getLongtitude());
        }

        MobileAnalysis.getInstance().addEvent("po", "order_info_confirm", "seat");

    }

    /**
     * 点击Dialog外部关闭dialog
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // Coordinates are relative to this window, so a point left of or above it is negative;
            // with a slop of 16 and a width of 720, x = 740 closes the window while x = 730 does
            // not.
            int x = (int)event.getX();
            int y = (int)event.getY();
            int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();
            View decorView = getWindow().getDecorView();
            if (x < -slop || y < -slop
                    || x > (decorView.getWidth() + slop)
                    || y > (decorView.getHeight() + slop)) {
                finish();
                return true;
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * Computes the total from orderPayVo, not from buycount, which only feeds the label and
     * uiInfo. In a group buy where codes cover every ticket, each ticket gets the code amount off:
     * 2 tickets at 40 with a code amount of 30 give 2 × (40 − 30) = 20. With fewer codes, only the
     * codes are deducted: 3 tickets and 1 code give 3 × 40 − 30 = 90. Outside a group buy, coupons
     * remove whole tickets: 3 tickets with 1 coupon at 40 give 80.
     */
    private void showPrice(float price, int buycount) {
        float localListPrice = StringUtils.toFloat(orderPayVo.getLocalListPrice());
        float localPrice = StringUtils.toFloat(orderPayVo.getLocalPrice());
        float amount;

        // 团购：按兑换码抵扣计算应付金额
        if (StringUtils.isNotEmpty(groupBuyId)) {
            if (orderPayVo.getCodeCount() >= orderPayVo.getBuyCount()) {
                amount = (orderPayVo.getBuyCount() * (price - orderPayVo.getCodeAmount()));
            }
            else {
                amount = orderPayVo.getBuyCount() * price - orderPayVo.getCodeAmount()
                        * orderPayVo.getCodeCount();
            }
            // With the list-price flag, the group-buy total is rebuilt from the list price and
            // replaces the branch result above; each code deducts the list price plus the code
            // amount minus the local price.
            if (listPriceFlag) {
                amount =
                        orderPayVo.getBuyCount() * localListPrice
                                - (localListPrice + orderPayVo.getCodeAmount() - localPrice)
                                * orderPayVo.getCodeCount();
            }
        }
        else {
            if (listPriceFlag) {
                // The list price replaces the unit price itself here, so uiInfo.price also records
                // it.
                price = localListPrice;
            }
            amount = (orderPayVo.getBuyCount() - orderPayVo.getCouponCount()) * price;
        }
        // Discounts larger than the gross total show as zero instead of a negative amount.
        amount = Math.max(0, amount);
        uiInfo.buyCount = buycount;
        uiInfo.price = price;

        // The float is widened to a double and rounded half-up to two decimals, so 12.5 becomes
        // 12.50 before formatting.
        BigDecimal roundedAmount = new BigDecimal(amount);
        roundedAmount = roundedAmount.setScale(2, BigDecimal.ROUND_HALF_UP);
        String total;
        if (StringUtils.isNotEmpty(groupBuyId)) {
            total = "应付金额: ";
        }
        else {
            total = "总额: ";
        }
        // Html.fromHtml renders the font, small and big tags: an orange amount with a small
        // currency sign, followed by the ticket count.
        total += "<font color=\"#ff8a00\" ><small>¥</small><big>" +
                StringUtils.formatAmount(roundedAmount.toString()) + "</big></font> (" + buycount
                + "张)";

        priceView.setText(Html.fromHtml(total));
    }

    /**
     * Created with the instance, so it already exists when onCreate attaches it to the phone
     * field.
     */
    private TextWatcher textWatcher = new SeatOrderTextWatcher(this);

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Records result 401 with an empty intent on back; the default key handling still runs
        // afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            Intent data = new Intent();
            setResult(401, data);
        }

        return super.onKeyDown(keyCode, event);
    }

    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // Re-applied on every resume, so the window stays pinned to the bottom at full width and
        // content height.
        WindowManager.LayoutParams win = getWindow().getAttributes();
        win.gravity = Gravity.BOTTOM;
        // Setting the popup for getting height and width
        win.width = WindowManager.LayoutParams.FILL_PARENT;
        win.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(win);
        // Turns off the platform's own finish-on-outside-touch so that onTouchEvent alone decides.
        // On older platforms the method is missing, and the resulting Error is swallowed.
        try {
            setFinishOnTouchOutside(false);
        } catch (Exception e) {

        } catch (Error r) {

        }
    }

    private String getPhoneInput() {
        // Keeps only digits, so a formatted 138-1234-5678 yields 13812345678; returns an empty
        // string before the field is bound.
        return phoneEdit != null ? phoneEdit.getText().toString().replaceAll("[^0-9]", "") : "";
    }

    @Override
    public void onClick(View v) {
        // The close button finishes without setting a result.
        if (v == closeButton) {
            finish();
            return;
        }
        boolean canSubmit = true;

        int buyCount = uiInfo.buyCount;
        String inputText = getPhoneInput();

        // The checks run in order and stop at the first failure, so only one toast shows.
        if (buyCount <= 0) {
            ToastUtil.showLongToast(this, "购买数量应该为1~99之间的数字");
            canSubmit = false;
        }
        else if (inputText.length() == 0) {
            ToastUtil.showLongToast(this, "请输入有效的手机号码");
            canSubmit = false;
        }
        else if (!StringUtils.isPhoneNumber(inputText)) {
            ToastUtil.showLongToast(this, "请输入有效的手机号码");
            canSubmit = false;
        }
        else {
            // The valid number is stored under the same per-account key that onCreate reads, so
            // the next order pre-fills it.
            UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
            if (userInfo != null) {
                UserStore.getInstance().putString("USER_PHONE_" + userInfo.getAcountId(), inputText);
            }
        }

        if (canSubmit) {

            // Disabling the button blocks a second submit while the request runs; nothing in this
            // class enables it again, and getCommitButton hands it to other code.
            commitButton.requestFocus();
            commitButton.setEnabled(false);

            LocalComfirmRequest request =
                    new LocalComfirmRequest(orderPayVo.getLock_flag_id(), orderPayVo.getTicketId(),
                            orderPayVo.getOrderSeatInfo(), getPhoneInput(), location, reverse, onSale,
                            backOrderId);
            // The dialog receives the request before the group-buy fields are set and before
            // StartRequest runs.
            LoadingDialogHelper.show("正在为您锁定座位,请稍候…", this, request);
            if (StringUtils.isNotEmpty(groupBuyId)) {
                request.setGroupBuyId(groupBuyId);
            }
            if (orderPayVo.getCode() != null) {
                request.setGroupCode(orderPayVo.getCode());
            }
            // Starts the request only after all optional group-buy fields have been applied.
            request.StartRequest(new SeatOrderConfirmCallback(this));
        }
    }

    /**
     * Dismisses whatever dialog LoadingDialogHelper is currently showing, such as the one opened
     * in onClick.
     */
    public static void hideLoading() {
        LoadingDialogHelper.dismiss();
    }

    // 按 3-4-4 分段格式化手机号
    public static String formatPhone(String phone) {
        // Returns null for null input. Existing dashes are dropped first, so formatting an already
        // formatted number gives the same result.
        if (phone == null) {
            return null;
        }
        StringBuffer buffer = new StringBuffer(phone.replaceAll("-", ""));
        if (buffer.length() > 7) {
            // Inserting at 7 before 3 keeps the second index unshifted: 13812345678 becomes
            // 1381234-5678 and then 138-1234-5678, while a five-digit 13812 becomes 138-12.
            buffer.insert(7, "-");
            buffer.insert(3, "-");
        }
        else if (buffer.length() > 3) {
            buffer.insert(3, "-");
        }
        return buffer.toString();
    }

    /**
     * Each setter returns the value it stored, so it can be used inside an expression.
     */
    public static boolean setPriceFlag(SeatOrderEditActivity activity, boolean flag) {
        activity.priceFlag = flag;
        return flag;
    }

    public static boolean setListPriceFlag(SeatOrderEditActivity activity, boolean flag) {
        activity.listPriceFlag = flag;
        return flag;
    }

    public static String setData(SeatOrderEditActivity activity, String d) {
        activity.data = d;
        return d;
    }

    public static OrderPayVo getOrderPayVo(SeatOrderEditActivity activity) {
        return activity.orderPayVo;
    }

    public static EditText getPhoneEdit(SeatOrderEditActivity activity) {
        return activity.phoneEdit;
    }

    public static boolean isPriceFlag(SeatOrderEditActivity activity) {
        return activity.priceFlag;
    }

    /**
     * Re-runs showPrice, which also overwrites the uiInfo values that onClick validates.
     */
    public static void updatePrice(SeatOrderEditActivity activity, float price, int buycount) {
        activity.showPrice(price, buycount);
    }

    public static String getPhoneDigits(SeatOrderEditActivity activity) {
        return activity.getPhoneInput();
    }

    /**
     * Always returns false; the next confirm request is then sent with onSale cleared.
     */
    public static boolean clearOnSale(SeatOrderEditActivity activity) {
        activity.onSale = false;
        return false;
    }

    public static TextWatcher getTextWatcher(SeatOrderEditActivity activity) {
        return activity.textWatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only results for request code 256 are handled; a 2000 result is passed straight back to
        // the caller before closing.
        if (requestCode == 256
                && resultCode == 2000) {
            this.setResult(resultCode);
            finish();
        }
        if (requestCode == 256
                && resultCode == 2001) {

            // The forwarded 2001 intent carries this activity's orderId rather than the returned
            // value.
            String obId = data.getStringExtra("backOrderId");
            if (obId.equalsIgnoreCase(orderId)) {
                Intent edit = new Intent();
                edit.putExtra("backOrderId", orderId);
                setResult(2001, edit);
                finish();
            }
        }
    }

    public static void showResponseError(SeatOrderEditActivity activity,
            NetworkResponse response, String errorMessage) {

        // A null response counts as having no debug info.
        String debugInfo = response != null ? response.getDebugInfo():"";

        if (StringUtils.isEmpty(debugInfo)) {
            ToastUtil.showLongToast(activity, errorMessage);
        }
        else if ((errorMessage + debugInfo).indexOf("当前网络不畅，请稍后重试") != -1) {
            ToastUtil.showLongToast(activity, "当前网络不畅，请稍后重试");
        }
        else {
            ToastUtil.showLongToast(activity, errorMessage + debugInfo);
        }
    }

    public static CouponRange getCoupon(SeatOrderEditActivity activity) {
        return activity.coupon;
    }

    public static String getGroupBuyId(SeatOrderEditActivity activity) {
        return activity.groupBuyId;
    }

    public static String getData(SeatOrderEditActivity activity) {
        return activity.data;
    }

    public static String setOrderId(SeatOrderEditActivity activity, String orderId) {
        activity.orderId = orderId;
        return orderId;
    }

    public static String getOrderId(SeatOrderEditActivity activity) {
        return activity.orderId;
    }

    public static void finishWithResult(SeatOrderEditActivity activity, boolean ok) {
        // ok gives 400 and otherwise 401, the same code the back key sets; the intent is always
        // empty.
        activity.setResult(ok ? 400 : 401, new Intent());
        activity.finish();
    }

    public static boolean hasCoupon(SeatOrderEditActivity activity) {
        // True only when a coupon filter was parsed and both its coupon id and group-buy id are
        // non-empty.
        return (activity.coupon != null)
                && StringUtils.isNotEmpty(activity.coupon.getCouponId())
                && StringUtils.isNotEmpty(activity.coupon.getGroupBuyId());
    }

    public static Button getCommitButton(SeatOrderEditActivity activity) {
        return activity.commitButton;
    }

}
