/*
 * Runs the account tab: a profile header, four entry tiles (orders, want-to-see, score, coupons),
 * a notification switch, account binding and the settings rows. updateLoginView switches the
 * screen between its logged-out and logged-in forms, and onResume calls it every time the tab is
 * shown, after refreshing the city label. Nickname and phone edits start in showEditDialog, whose
 * OK listener is handed the tapped view, and the package-private modifyNickName and
 * modifyMobileNum send a ModifyNickNameRequest for non-empty text. A receiver for new-order
 * broadcasts is registered in onCreate and unregistered in onDestroy. At creation, a login screen
 * may open when saved credentials exist.
 */
package com.netease.movie.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.image_loader.LocalImageManager;
import com.common.util.CommonUtils;
import unnamed.AccountManager2;
import unnamed.AccountManager;
import unnamed.UserStore;
import com.netease.movie.R;
import com.netease.movie.activities.weibo.WeiboAuthorizeActivity;
import com.netease.movie.prefs.AppPreferences;
import com.netease.movie.helper.ProgressDialogHelper;
import com.netease.movie.context.AppContext;
import com.netease.movie.document.TypefaceUtils;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.CheckVersionRequest;
import com.netease.movie.requests.ModifyNickNameRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.tech.analysis.MobileAnalysis;

public class UserTabActivity extends BaseActivity implements OnClickListener {
    Handler handler = new MoreHandler(this);
    /**
     * nickNameText, phoneText, weiboButton, orderCountText, avatarImage and phoneImage are
     * package-private, unlike the other views, so classes in this package that are given this
     * activity can reach them.
     */
    TextView nickNameText;
    TextView phoneText;
    private FrameLayout couponsLayout;
    private FrameLayout ordersLayout;
    private LinearLayout wantSeeLayout;
    private LinearLayout scoreLayout;
    /**
     * There are four pairs of tile backgrounds, loaded once in initViews, and updateLoginView
     * picks the LoggedIn or LoggedOut member of each pair.
     */
    private Drawable ordersBgLoggedOut;
    private Drawable ordersBgLoggedIn;
    private Drawable wantSeeBgLoggedOut;
    private Drawable wantSeeBgLoggedIn;
    private Drawable scoreBgLoggedOut;
    private Drawable scoreBgLoggedIn;
    private Drawable couponsBgLoggedOut;
    private Drawable couponsBgLoggedIn;
    private LinearLayout cityLayout;
    private LinearLayout clearCacheLayout;
    private LinearLayout feedbackLayout;
    private LinearLayout aboutLayout;
    private LinearLayout checkUpdateLayout;
    private LinearLayout weiboLayout;
    private LinearLayout businessContactLayout;
    private LinearLayout notifyLayout;
    private LinearLayout orderInfoLayout;
    private LinearLayout contentLayout;
    private Button logoutButton;
    Button weiboButton;
    private TextView couponCountText;
    TextView orderCountText;
    private TextView accountText;
    private TextView cityText;
    ImageView avatarImage;
    ImageView phoneImage;
    private ImageView notifySwitchImage;

    private Button rightButton;

    /** The title bar's right text button (the login entry), added on first use. */
    private Button getRightButton() {
        if (rightButton == null) {
            rightButton = addTextButton("");
        }
        return rightButton;
    }

    /**
     * Filled lazily by onCreateDialog for id 103 and reused afterwards.
     */
    Dialog cacheDialog;

    private void checkVersion() {
        ProgressDialogHelper.show(this, "正在获取版本信息...");
        // Follows the same steps as TabMoreAvtivity: a progress message first, then the request
        // with a VersionCallback that holds this activity.
        new CheckVersionRequest().StartRequest(new VersionCallback(UserTabActivity.this));
    }

    /**
     * Kept in a field so onDestroy unregisters the same instance that onCreate registered.
     */
    private BroadcastReceiver orderNotifyReceiver = new OrderNotifyReceiver(this);

    /**
     * Builds a one-field input dialog whose mode depends on the tapped view. The nickname label or
     * the avatar give text input, and any other view, such as the phone label or icon, gives phone
     * input.
     */
    private void showEditDialog(View v) {
        int inputType;
        String title;
        String defaultText;
        String tips;
        if ((v == nickNameText) || (v == avatarImage)) {
            title = getString(R.string.modify_nicknamne);
            inputType = InputType.TYPE_CLASS_TEXT;
            defaultText = "输入新昵称";
            tips = "昵称";
        } else {
            title = getString(R.string.modify_mobilenum);
            inputType = InputType.TYPE_CLASS_PHONE;
            defaultText = "输入新号码";
            tips = "号码";
        }
        try {

            LayoutInflater inflater = LayoutInflater.from(UserTabActivity.this);
            // Inflated with a null parent because the AlertDialog takes it as its whole custom
            // view; the field is cleared and given its input type and hint before the dialog
            // shows.
            final ViewGroup modifyDialogContentView = (ViewGroup) inflater.inflate(R.layout.edit_dialog_content, null);

            ((TextView) modifyDialogContentView.findViewById(R.id.tips)).setText(tips);

            ((EditText) modifyDialogContentView.findViewById(R.id.title)).setText("");
            ((EditText) modifyDialogContentView.findViewById(R.id.title)).setInputType(inputType);
            ((EditText) modifyDialogContentView.findViewById(R.id.title)).setHint(defaultText);
            // setCancelable(false) means Back or an outside tap cannot close the dialog, only the
            // two buttons; EditOkListener is handed both the content view and the tapped view v.
            new AlertDialog.Builder(UserTabActivity.this).setTitle(title).setView(modifyDialogContentView)
                    .setPositiveButton(getString(R.string.alert_dialog_ok),
                            new EditOkListener(UserTabActivity.this, modifyDialogContentView, v)).setNegativeButton(
                            getString(R.string.alert_dialog_cancel), new DialogCancelListener(UserTabActivity.this))
                    .setCancelable(false).show();
        } catch (Exception e) {
            // On failure the stack trace is printed and no dialog appears.
            e.printStackTrace();
        }

    }

    /**
     * Empty text sends nothing; otherwise a ModifyNickNameRequest goes out with a NickNameCallback
     * that also holds the submitted text.
     */
    final void modifyNickName(String title) {
        if (!CommonUtils.isEmpty(title)) {
            ModifyNickNameRequest request = new ModifyNickNameRequest();
            request.modifyNickName(title, new NickNameCallback(UserTabActivity.this, title));
        }
    }

    /**
     * Uses the same empty-text guard as modifyNickName, but calls modifyMobileNum and reports to a
     * MobileCallback carrying the new number.
     */
    final void modifyMobileNum(String title) {
        if (!CommonUtils.isEmpty(title)) {
            ModifyNickNameRequest request = new ModifyNickNameRequest();
            request.modifyMobileNum(title, new MobileCallback(UserTabActivity.this, title));
        }
    }

    private void initViews() {
        // The drawables are looked up once per initViews call and later swapped without reloading.
        ordersBgLoggedIn = getResources().getDrawable(R.drawable.btn_fill);
        ordersBgLoggedOut = getResources().getDrawable(R.drawable.btn_no_fill);
        wantSeeBgLoggedIn = getResources().getDrawable(R.drawable.btn_fill_middle);
        wantSeeBgLoggedOut = getResources().getDrawable(R.drawable.btn_fill_bottom);
        scoreBgLoggedIn = getResources().getDrawable(R.drawable.btn_right_fill);
        scoreBgLoggedOut = getResources().getDrawable(R.drawable.btn_right_fill_bottom);
        couponsBgLoggedIn = getResources().getDrawable(R.drawable.btn_no_fill_right);
        couponsBgLoggedOut = getResources().getDrawable(R.drawable.btn_fill_bottom_right);

        cityLayout = (LinearLayout) findViewById(R.id.city_layout);
        clearCacheLayout = (LinearLayout) findViewById(R.id.clear_cache_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.feedback_layout);
        aboutLayout = (LinearLayout) findViewById(R.id.about_layout);
        checkUpdateLayout = (LinearLayout) findViewById(R.id.checkupdate_layout);
        weiboLayout = (LinearLayout) findViewById(R.id.weibo_layout);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        orderInfoLayout = (LinearLayout) findViewById(R.id.orderInfoLayout);
        logoutButton = (Button) findViewById(R.id.logout_btn);
        weiboButton = (Button) findViewById(R.id.bind_weibo_btn);
        businessContactLayout = (LinearLayout) findViewById(R.id.contact_layout);
        couponCountText = (TextView) findViewById(R.id.couponCountText);
        orderCountText = (TextView) findViewById(R.id.orderCountText);

        nickNameText = (TextView) findViewById(R.id.nick_name_text);
        accountText = (TextView) findViewById(R.id.account_text);
        phoneText = (TextView) findViewById(R.id.mobile_text);
        avatarImage = (ImageView) findViewById(R.id.avatar_image);
        phoneImage = (ImageView) findViewById(R.id.phone_image);

        notifySwitchImage = (ImageView) findViewById(R.id.notifypackge_switch_img);
        notifyLayout = (LinearLayout) findViewById(R.id.notify_package_layout);
        ordersLayout = (FrameLayout) findViewById(R.id.order_layout);
        wantSeeLayout = (LinearLayout) findViewById(R.id.iwantsee_layout);
        scoreLayout = (LinearLayout) findViewById(R.id.score_layout);
        couponsLayout = (FrameLayout) findViewById(R.id.coupons_layout);

        ordersLayout.setOnClickListener(this);
        couponsLayout.setOnClickListener(this);
        scoreLayout.setOnClickListener(this);
        wantSeeLayout.setOnClickListener(this);
        businessContactLayout.setOnClickListener(this);
        notifyLayout.setOnClickListener(this);

        cityText = (TextView) findViewById(R.id.city_text);

        cityLayout.setOnClickListener(this);
        checkUpdateLayout.setOnClickListener(this);
        clearCacheLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        weiboLayout.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        phoneImage.setOnClickListener(this);
        logoutButton.setOnClickListener(this);
        weiboButton.setOnClickListener(this);

        // The first getRightButton call adds the title-bar text button and the later calls reuse
        // it; it is labelled 登录 and onClick matches it by reference.
        getRightButton().setOnClickListener(this);
        getRightButton().setBackgroundResource(R.drawable.title_bar_btn_bg);
        getRightButton().setText("登录");

        // Applied last so it reaches the views set up above.
        TypefaceUtils.changeFont((LinearLayout) findViewById(R.id.contentLayout), typeface);
    }

    /**
     * Called from onResume; the binding button's label at the end is updated whatever the login
     * state.
     */
    final void updateLoginView() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();

        // Logged out: both count badges, the order info strip and the logout button are hidden,
        // the title-bar login button is shown, and the tiles get their LoggedOut backgrounds.
        if (!userInfo.getLoginStatus()) {
            couponCountText.setVisibility(View.GONE);
            orderCountText.setVisibility(View.GONE);
            orderInfoLayout.setVisibility(View.GONE);
            getRightButton().setVisibility(View.VISIBLE);
            logoutButton.setVisibility(View.GONE);
            LinearLayout.LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
            // Logged out: the row with the user's name, account and phone is hidden and a 10dp top
            // margin is added in its place. Logged in: the margin is 0.
            lp.topMargin = CommonUtils.dipToPx(this, 10);
            contentLayout.setLayoutParams(lp);

            wantSeeLayout.setBackgroundDrawable(wantSeeBgLoggedOut);
            ordersLayout.setBackgroundDrawable(ordersBgLoggedOut);
            scoreLayout.setBackgroundDrawable(scoreBgLoggedOut);
            couponsLayout.setBackgroundDrawable(couponsBgLoggedOut);

        } else {
            // Logged in: refreshUserInfo runs first and decides the badge visibilities, since this
            // branch does not set them itself; then the title button is hidden and the logout
            // button shown.
            refreshUserInfo();
            orderInfoLayout.setVisibility(View.VISIBLE);
            LinearLayout.LayoutParams lp = (LayoutParams) contentLayout.getLayoutParams();
            lp.topMargin = CommonUtils.dipToPx(this, 0);
            contentLayout.setLayoutParams(lp);

            wantSeeLayout.setBackgroundDrawable(wantSeeBgLoggedIn);
            ordersLayout.setBackgroundDrawable(ordersBgLoggedIn);
            scoreLayout.setBackgroundDrawable(scoreBgLoggedIn);
            couponsLayout.setBackgroundDrawable(couponsBgLoggedIn);

            getRightButton().setVisibility(View.GONE);
            logoutButton.setVisibility(View.VISIBLE);

        }

        // The same isBound(1) test in onClick decides whether a tap unbinds or opens
        // WeiboAuthorizeActivity with weibo_type 1, so the label matches the action a tap takes.
        if (AccountManager2.getInstance().isBound(1)) {
            weiboButton.setText("解除绑定");
        } else {
            weiboButton.setText("绑定");
        }
    }

    /**
     * Uses CustomAlertDialog built with create(); exceptions are swallowed, so on failure nothing
     * is shown and no clearing starts.
     */
    private void confirmClearCache() {
        try {
            CustomAlertDialog.Builder b = new CustomAlertDialog.Builder(UserTabActivity.this).setTitle(
                    getString(R.string.clear_cache)).setMessage("确定清除程序的所有缓存数据吗？").setPositiveButton(
                    getString(R.string.alert_dialog_ok), new ClearOkListener(UserTabActivity.this)).setNegativeButton(
                    getString(R.string.alert_dialog_cancel), new DialogCancelListener(UserTabActivity.this));
            CustomAlertDialog ad = b.create();
            ad.show();
        } catch (Exception e) {
        }

    }

    /**
     * Labels and listeners are paired as written: 取消 with LogoutOkListener in the positive slot,
     * and 注销 with LogoutCancelListener2 in the negative slot.
     */
    private void confirmLogout() {
        try {
            AlertDialog.Builder b = new AlertDialog.Builder(UserTabActivity.this).setTitle("注销账号").setMessage("确定注销此账号？")
                    .setPositiveButton("取消", new LogoutOkListener(UserTabActivity.this)).setNegativeButton("注销",
                            new LogoutCancelListener2(UserTabActivity.this));
            b.show();
        } catch (Exception e) {
        }
    }

    private void confirmUnbindWeibo() {
        try {
            // Here 取消 in the positive slot goes to DialogCancelListener, and 确定 in the negative
            // slot runs UnbindOkListener.
            AlertDialog.Builder b = new AlertDialog.Builder(UserTabActivity.this).setTitle("解除绑定微博账号").setMessage("确定解除绑定？")
                    .setPositiveButton("取消", new DialogCancelListener(UserTabActivity.this)).setNegativeButton("确定",
                            new UnbindOkListener(UserTabActivity.this));
            b.show();
        } catch (Exception e) {
        }
    }

    /**
     * Clearing runs on a worker thread; MoreClearRunnable has to return to the UI thread through
     * the handler.
     */
    final void clearCacheInBackground() {
        new Thread(new MoreClearRunnable(UserTabActivity.this)).start();
    }

    /**
     * Private and called only from updateLoginView's logged-in branch; it fills the header from
     * UserInfo and decides both badges.
     */
    private void refreshUserInfo() {
        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // A set nickname wins. Otherwise the part of the account id before '@' is used, so an id
        // of the form name@host gives name, and an id with no '@', or no id at all, falls back to
        // the anonymous_user string.
        if (!CommonUtils.isEmpty(userInfo.getNickName()) && nickNameText != null) {
            nickNameText.setText(userInfo.getNickName());
        } else {
            String userName = null;
            String account = userInfo.getAcountId();
            if (!CommonUtils.isEmpty(account)) {
                int SPLIT_LOCATION = account.indexOf("@");
                if (SPLIT_LOCATION != -1) {
                    userName = account.substring(0, SPLIT_LOCATION);
                }
            }
            if (!CommonUtils.isEmpty(userName)) {
                nickNameText.setText(userName);
            } else {
                nickNameText.setText(getString(R.string.anonymous_user));
            }
        }

        if (!CommonUtils.isEmpty(userInfo.getAcountId()) && accountText != null) {
            accountText.setText(userInfo.getAcountId());
        }

        // A stored phone number is shown through formatPhoneNum; with none, the label becomes a
        // prompt to fill one in.
        if (!CommonUtils.isEmpty(userInfo.getPhoneNum()) && phoneText != null) {
            phoneText.setText(CommonUtils.formatPhoneNum(userInfo.getPhoneNum()));
        } else {
            phoneText.setText("填写（快速接收优惠短信）");
        }

        // The coupon badge compares the count last seen, stored as text under couponCount, with
        // the current count and appears only when the current one is larger. For example, stored 3
        // and current 5 shows 5, while stored 5 and current 5 hides it.
        String oldCouponCount = AppPreferences.getInstance().get("couponCount");
        if (CommonUtils.toInt(oldCouponCount) < userInfo.getCouponCount()) {
            couponCountText.setVisibility(View.VISIBLE);
            couponCountText.setText(userInfo.getCouponCount() + "");
        } else {
            couponCountText.setVisibility(View.GONE);
        }

        // The order badge shows any positive order count and hides at zero or below.
        int recentOrderCount = userInfo.getOrderCount();
        if (recentOrderCount > 0) {
            orderCountText.setText(recentOrderCount + "");
            orderCountText.setVisibility(View.VISIBLE);
        } else {
            orderCountText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v == checkUpdateLayout) {
            checkVersion();
        } else if (v == cityLayout) {
            startActivity(new Intent(this, SelectCityActivity.class));
            // slideInTransition follows some startActivity calls but not all; the screens started
            // without it, such as feedback and about, open with the default animation.
            slideInTransition();
        } else if (v == feedbackLayout) {
            startActivity(new Intent(UserTabActivity.this, FeedbackActivity.class));
        } else if (v == aboutLayout) {
            startActivity(new Intent(UserTabActivity.this, AboutActivity.class));
        } else if (v == clearCacheLayout) {
            confirmClearCache();
        } else if (v == weiboLayout || v == weiboButton) {
            // The row and its button share one action: if bound, the user confirms an unbind; if
            // unbound, the authorization screen opens for type 1.
            if (AccountManager2.getInstance().isBound(1)) {
                confirmUnbindWeibo();
            } else {
                Intent weiboBindActivity = new Intent(this, WeiboAuthorizeActivity.class);
                weiboBindActivity.putExtra("weibo_type", 1);
                startActivity(weiboBindActivity);
                slideInTransition();
            }
        } else if (v == nickNameText || v == phoneText || v == avatarImage || v == phoneImage) {
            // showEditDialog sorts these four views into nickname or phone mode.
            showEditDialog(v);
        } else if (v == ordersLayout || v == wantSeeLayout || v == scoreLayout || v == couponsLayout) {
            UserInfo userInfo = AppContext.getInstance().getUserInfo();
            // The four tiles need a session: logged-out taps go to LoginActivity with
            // is_only_login, and logged-in taps open the matching screen.
            if (!userInfo.getLoginStatus()) {
                Intent intent = new Intent(UserTabActivity.this, LoginActivity.class);
                intent.putExtra("is_only_login", true);
                startActivity(intent);
                slideInTransition();
            } else {
                if (v == ordersLayout) {
                    startActivity(new Intent(UserTabActivity.this, MyOrdersActivity.class));
                } else if (v == scoreLayout) {
                    startActivity(new Intent(UserTabActivity.this, MyScoreActivity.class));
                } else if (v == wantSeeLayout) {
                    startActivity(new Intent(UserTabActivity.this, IWantSeeAcitivity.class));
                } else if (v == couponsLayout) {
                    // Opening coupons stores the current count as seen, which keeps the badge
                    // hidden until the count grows past it.
                    couponCountText.setVisibility(View.GONE); // 优惠券
                    AppPreferences.getInstance().put("couponCount", userInfo.getCouponCount() + "");

                    startActivity(new Intent(UserTabActivity.this, MyCouponsActivity.class));
                }
            }
        } else if (v == getRightButton()) {
            Intent intent = new Intent(UserTabActivity.this, LoginActivity.class);
            intent.putExtra("is_only_login", true);
            startActivity(intent);
            slideInTransition();
        } else if (v == logoutButton) {
            confirmLogout();
        } else if (v == businessContactLayout) {
            Intent intent = new Intent(UserTabActivity.this, BusinessContactActivity.class);
            startActivity(intent);
        } else if (v == notifySwitchImage || v == notifyLayout) {
            // A missing value or any value other than "false" counts as on. The tap flips the
            // state, shows the new state's icon and saves it; for example, with nothing stored the
            // switch is on, so the icon turns to notify_off and "false" is saved.
            String isOpen = LocalImageManager.readLocalStr("isNotifyOpen");
            boolean isNotifyOpen = true;
            if (!CommonUtils.isEmpty(isOpen) && "false".equals(isOpen)) {
                isNotifyOpen = false;
            }

            if (isNotifyOpen) {
                notifySwitchImage.setImageResource(R.drawable.notify_off);
            } else {
                notifySwitchImage.setImageResource(R.drawable.notify_on);
            }
            LocalImageManager.saveString(!isNotifyOpen + "", "isNotifyOpen", true);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_tab);
        setTitleText(getString(R.string.title_more));

        // Registered before initViews and unregistered in onDestroy; only broadcasts with exactly
        // this action string reach the receiver.
        registerReceiver(orderNotifyReceiver, new IntentFilter("come.netease.movie.NEW_ORDER_NOTIFY"));

        initViews();

        // Records the analytics event once per creation, not on each resume.
        MobileAnalysis.getInstance().addEvent("po", "front_account");

        UserInfo userInfo = AppContext.getInstance().getUserInfo();
        // Nothing happens when the user is already logged in and no login is in progress. In every
        // other case, including a login still running, LoginActivity opens if the saved account
        // name, the saved password and the user name are all non-empty.
        if (!userInfo.isLogging() && userInfo.getLoginStatus()) {

        } else {

            String accountName = AccountManager.getInstance().getAccountName();
            String password = AccountManager.getInstance().getSavedPassword();

            // stored credentials exist: open the login screen
            if (!CommonUtils.isEmpty(password) && !CommonUtils.isEmpty(accountName) && !CommonUtils.isEmpty(userInfo.getUserName())) {
                Intent intent = new Intent(UserTabActivity.this, LoginActivity.class);
                intent.putExtra("is_only_login", true);
                startActivity(intent);
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
        // progress dialog shown while the cache is being cleared
        case 103: {
            // Built only on the first request for id 103, so the analytics event inside is also
            // recorded once per activity instance.
            if (cacheDialog == null) {
                cacheDialog = new Dialog(this);
                cacheDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                LinearLayout ll = new LinearLayout(this);
                ll.setPadding(15, 15, 15, 15);
                ll.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                ProgressBar pb = new ProgressBar(this);
                {
                    android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    ll.addView(pb, lp);
                }
                TextView msg = new TextView(this);
                {
                    android.widget.LinearLayout.LayoutParams lp = new android.widget.LinearLayout.LayoutParams(
                            LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    msg.setLayoutParams(lp);
                    msg.setGravity(Gravity.CENTER);
                    msg.setText("正在清除缓存，请稍候...");
                    msg.setTextColor(Color.BLACK);
                    msg.setPadding(10, 0, 0, 0);
                    ll.addView(msg);
                }
                {
                    LayoutParams lp = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    lp.gravity = Gravity.CENTER;
                    cacheDialog.addContentView(ll, lp);

                    MobileAnalysis.getInstance().addEvent("po", "more_feedback");
                }
            }
            dialog = cacheDialog;
        }
            break;
        default:
            dialog = super.onCreateDialog(id);
            break;
        }

        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate; without it Android reports the receiver as
        // leaked when the activity is destroyed.
        unregisterReceiver(orderNotifyReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Both branches return false and super.onKeyDown is never called, so this activity handles
        // no key itself, Back included.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return false;
        } else {
            return false;
        }
    }

    /**
     * The city and login view are refreshed on each return to the tab; the switch icon is read
     * again from LocalImageManager so it matches the stored state.
     */
    public void onResume() {
        super.onResume();
        // The city label is refreshed first, then updateLoginView redraws the parts that depend on
        // login.
        String city = UserStore.getInstance().getString("selected_city");
        if (!CommonUtils.isEmpty(city)) {
            cityText.setText(city);
        }
        updateLoginView();

        String isOpen = LocalImageManager.readLocalStr("isNotifyOpen");
        boolean isNotifyOpen = true;
        // Uses the same default-on rule as the tap handler, but here on maps to notify_on, so the
        // icon shows the stored state rather than a flipped one.
        if (!CommonUtils.isEmpty(isOpen) && "false".equals(isOpen)) {
            isNotifyOpen = false;
        }
        if (isNotifyOpen) {
            notifySwitchImage.setImageResource(R.drawable.notify_on);
        } else {
            notifySwitchImage.setImageResource(R.drawable.notify_off);
        }

    }
}
