/*
 * Base for screens with the shared title bar. onCreate inflates the title layout and caches its
 * child views. setContentView and setContentLayout then wrap each screen's body in a vertical
 * LinearLayout under that bar. Subclasses append right-side buttons with addIconButton or
 * addTextButton, which also reveal rightBtnLayout. The class also offers helpers for the soft
 * keyboard, error toasts and loading dialogs, and slide transitions called through a reflected
 * overridePendingTransition. onCreate must run before the layout and title helpers, because they
 * use the views it finds.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.LoginRequest;
import com.netease.movie.view.LoadingDialog;
import com.netease.movie.view.RightBtnLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.BaseActivityClickListener;
import unnamed.LoginResultCallback;
import unnamed.NetworkChangeReceiver;
import unnamed.MovieDataManager;
import unnamed.LoadingDialogHelper;
import unnamed.ToastUtil;
import unnamed.AccountManager;
import unnamed.StatisticsAgent;
import unnamed.HttpRequestTask;
import unnamed.NetworkResponse;
import unnamed.DebugLog;
import unnamed.StringUtils;
import unnamed.PatchManager;

@SuppressLint("InflateParams")
public class BaseActivity extends NEMovieBaseActivity {

    public static Method overridePendingTransitionMethod;
    static {
        // Looked up once per class load. If the method is missing, the field stays null and both
        // slide transition methods do nothing.
        try {
            overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition", Integer.TYPE, Integer.TYPE);
        } catch (NoSuchMethodException e) {
        }
    }

    ImageView leftIcon;
    ImageView rightIcon;
    protected ImageView newImage;
    protected Button rightTextButton;
    public LinearLayout contentLayout;
    public ImageView rightImage;
    protected Typeface typeface;

    /**
     * 标题栏
     */
    public View titleBar;
    /**
     * 标题栏中的城市布局(layout_city_in_title)
     */
    public View cityLayout;
    /**
     * 标题栏左侧layout
     */
    public LinearLayout leftLayout;
    /**
     * 显示当前城市
     */
    public TextView currentCityText;
    /**
     * 标题栏中间layout
     */
    LinearLayout middleLayout;
    /**
     * 右侧layout
     */
    public RightBtnLayout rightBtnLayout;

    private View bodyView;
    private LoadingDialog loadingDialog;

    /**
     * 转场动画
     */
    private Hashtable<String, Integer> animationNames = new Hashtable<String, Integer>();

    private ProgressBar progressBar;
    private Button leftTextButton;
    private TextView titleText;
    // 标题栏上的小黄点
    private ImageView yellowDot;

    private NetworkChangeReceiver networkChangeReceiver;

    /**
     * Built in the field initializer with this activity and attached to leftLayout in onCreate.
     */
    private View.OnClickListener leftClickListener = new BaseActivityClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A page-start event is recorded before super.onCreate. The matching page-finish event is
        // added in onResume.
        MobileBench.getInstance().addPageStartEvent(this);
        super.onCreate(savedInstanceState);

        // The no-title feature is requested before any content view is set, which the window
        // requires.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The decor view is passed only so the root's layout params resolve. attachToRoot is
        // false, so the bar stays detached until setContentView or setContentLayout adds it.
        titleBar = LayoutInflater.from(this).inflate(R.layout.title_bar_common,
                (ViewGroup) this.getWindow().getDecorView(), false);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        leftLayout = (LinearLayout) titleBar.findViewById(R.id.btn_left_layout);
        leftIcon = (ImageView) titleBar.findViewById(R.id.btn_left);
        rightIcon = (ImageView) titleBar.findViewById(R.id.btn_right);
        middleLayout = (LinearLayout) titleBar.findViewById(R.id.middle_layout);
        newImage = (ImageView) titleBar.findViewById(R.id.image_new);

        leftTextButton = (Button)titleBar.findViewById(R.id.tx_btn_left);
        leftLayout.setOnClickListener(leftClickListener);
        rightBtnLayout = (RightBtnLayout) titleBar.findViewById(R.id.base_btn_layout);
        yellowDot = (ImageView) titleBar.findViewById(R.id.yellow_dot);
        cityLayout = titleBar.findViewById(R.id.layout_city_in_title);
        // The city block starts hidden. onResume still writes the current city into its text.
        cityLayout.setVisibility(View.GONE);
        currentCityText = (TextView) titleBar.findViewById(R.id.current_city_in_title);
        progressBar = (ProgressBar) titleBar.findViewById(R.id.progress_in_title);

        networkChangeReceiver = new NetworkChangeReceiver(this, (byte) 0);

        // 加载转场动画名称
        animationNames.put("up", R.anim.activity_slide_up);
        animationNames.put("down", R.anim.activity_slide_down);
    }

    /**
     * 关闭Activity
     */
    public void closeActivity() {
        this.finish();
    }

    /**
     * 加右上角按钮
     *
     * @param text 按钮文字
     */
    protected final Button addTextButton(String text) {
        // 创建item
        Button textButton = new Button(this);
        // Each call appends another button at the end of rightBtnLayout, with 14sp text, a 40dp
        // minimum width and the click selector background.
        textButton.setText(text);

        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        textButton.setTextColor(getResources().getColor(R.color.color_tab_filter));
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textButton.setMinWidth(StringUtils.dpToPx(this, 40));
        textButton.setBackgroundResource(R.drawable.selector_click);

        // 添加到底层中
        rightBtnLayout.addView(textButton, lp);
        // rightBtnLayout is made visible whenever a button is added.
        rightBtnLayout.setVisibility(View.VISIBLE);
        return textButton;
    }

    /**
     * 加右上角按钮
     *
     * @param iconId 按钮图标资源id
     *               返回按钮的方法
     */
    public final ImageView addIconButton(int iconId) {
        // Like addTextButton, each call appends a new button. An iconId of -1 leaves the image
        // empty, so the caller can set it later.
        ImageView ib = new ImageView(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        ib.setMinimumWidth(StringUtils.dpToPx(this, 40));
        ib.setBackgroundResource(R.drawable.selector_click);

        if (iconId != -1)
            ib.setImageResource(iconId);
        ib.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // 添加到底层中
        rightBtnLayout.addView(ib, lp);
        rightBtnLayout.setVisibility(View.VISIBLE);
        return ib;
    }

    /**
     * 隐藏键盘
     *
     * @param view EditText对象
     */
    public final void hideKeyboard(EditText view) {
        // Any failure, such as a null view, is caught and ignored, so the call never throws.
        try {
            InputMethodManager i = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            i.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
        }
    }

    @Override
    public void onResume() {
        MobileBench.getInstance().addPageFinishEvent(this);
        super.onResume();
        // The patch manager is initialized on every resume, with the app key and the app version.
        PatchManager.getInstance().init(this, "YOUR_APP_KEY", AppConfig.VERSION);

        // The city is shown with its suffix stripped by StringUtils. An empty city leaves the
        // previous text unchanged.
        String city = MovieDataManager.getInstance().getUserInfo().getCity();
        if (!StringUtils.isEmpty(city)) {
            currentCityText.setText(StringUtils.stripCitySuffix(city));
        }

    }

    public final void login(boolean needPostComment) {
        // Sends a login request only when both a stored account name and a stored token exist. The
        // user is marked as logging in before the request starts, and the callback gets the same
        // UserInfo and flag. Otherwise nothing happens.
        UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
        String userName = AccountManager.getInstance().getAccountName();
        String userToken = AccountManager.getInstance().getAccountToken();
        if (StringUtils.isNotEmpty(userName)
                && StringUtils.isNotEmpty(userToken)) {
            LoginRequest loginRequest = new LoginRequest(needPostComment);
            userInfo.setLogging(true);
            loginRequest.StartRequest(new LoginResultCallback(this, userInfo, needPostComment));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 重写setContentView ,在默认的titleBar上添加contentView的View
     */
    @Override
    public void setContentView(int resId) {
        // Inflated with no parent, so full-size params are set by hand. The title bar is removed
        // from any earlier parent first, because Android throws when a view that already has a
        // parent is added again.
        LayoutInflater mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bodyView = mInflater.inflate(resId, null);
        bodyView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        if (titleBar.getParent() != null) {
            ((ViewGroup) titleBar.getParent()).removeView(titleBar);
        }
        contentLayout.addView(titleBar);
        // The body is added below the title bar in the vertical layout.
        contentLayout.addView(bodyView);

        // 设置布局
        setContentView(contentLayout);
    }

    /**
     * 活动中手动调用来添加内容view的方法
     *
     * @param view 指定需要添加内容view
     */
    public final void setContentLayout(View view) {
        // Reuses contentLayout if one exists. removeAllViews detaches the title bar and the
        // previous body, so adding them again does not throw and repeated calls replace the body.
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));

        if (contentLayout == null) {
            contentLayout = new LinearLayout(this);
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
            contentLayout.setOrientation(LinearLayout.VERTICAL);
        }
        contentLayout.removeAllViews();
        contentLayout.addView(titleBar);
        // The final setContentView call takes a View, so it reaches the framework overload, not
        // the int overload above.
        contentLayout.addView(view);

        // 设置布局
        setContentView(contentLayout);
    }

    /**
     * 获取左侧layout
     */
    public final LinearLayout getLeftLayout() {
        return leftLayout;
    }

    /**
     * 设置标题文字
     */
    public final void setTitleText(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    @Override
    public void setTitle(int resId) {
        // Unlike setTitleText there is no null check, so this must run after onCreate has found
        // titleText.
        titleText.setText(this.getString(resId));
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        titleText.setText(title);
    }

    /**
     * 隐藏标题
     */
    public final void hideTitleBar() {
        if (titleBar != null)
            titleBar.setVisibility(View.GONE);
    }

    /**
     * 显示标题
     */
    public final void showTitleBar() {
        if (titleBar != null)
            titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏右边图标
     */
    public final void hideRightIcon() {
        if (rightIcon != null)
            rightIcon.setVisibility(View.GONE);
    }

    /**
     * 隐藏左边按钮
     */
    public final void hideLeftButton() {
        if (leftLayout != null)
            leftLayout.setVisibility(View.GONE);
    }

    /**
     * 隐藏右边按钮
     */
    public final void hideRightButton() {
        hideRightIcon();
        if (rightTextButton != null)
            rightTextButton.setVisibility(View.GONE);
    }

    /**
     * 显示错误信息
     *
     * @param result 错误信息结果，为空显示默认的错误信息，不为空显示在默认错误信息后面
     * @param strid  默认错误信息的字符串id，用来显示作为提示的
     */
    public final void showErrorWithResId(NetworkResponse result, int strid) {
        // A null result or empty debug info shows only the default text. Otherwise the default
        // text and the debug info are joined. If the joined string contains the network-busy
        // phrase, only that phrase is shown; for example, default "加载失败" plus info "当前网络不畅，请稍后重试"
        // shows just the phrase.
        String errorString = "";
        if (result != null) {
            errorString = result.getDebugInfo();
        }

        if (StringUtils.isEmpty(errorString)) {
            ToastUtil.showLongToast(this, this.getString(strid));
        } else {
            if ((this.getString(strid) + errorString).indexOf("当前网络不畅，请稍后重试") != -1) {
                ToastUtil.showLongToast(this, "当前网络不畅，请稍后重试");
            } else {
                ToastUtil.showLongToast(this, this.getString(strid) + errorString);
            }
        }
    }

    /**
     * 根据错误信息，显示
     */
    public final void showError(NetworkResponse result, String error) {
        // Same rules as showErrorWithResId, but the base message is the given string rather than a
        // resource.
        String errorString = "";
        if (result != null) {
            errorString = result.getDebugInfo();
        }

        if (StringUtils.isEmpty(errorString)) {
            ToastUtil.showLongToast(this, error);
        } else {
            if ((error + errorString).indexOf("当前网络不畅，请稍后重试") != -1) {
                ToastUtil.showLongToast(this, "当前网络不畅，请稍后重试");
            } else {
                ToastUtil.showLongToast(this, error + errorString);
            }
        }
    }

    /**
     * 显示加载动画(在title上显示一个加载进度条)
     */
    public final void showTitleLoading() {
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏加载动画
     */
    public final void hideLoading() {
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 隐藏键盘
     */
    public final void hideKeyboardFromToken(IBinder token) {
        try {
            InputMethodManager i = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // HIDE_NOT_ALWAYS leaves the keyboard open if it was shown with SHOW_FORCED. Failures
            // are ignored.
            i.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }
    }

    /**
     * 显示软键盘
     *
     * @param view 需要输入的View
     */
    public final void showKeyboard(View view) {
        try {
            InputMethodManager inputMgr = (InputMethodManager) this.getSystemService(Activity.INPUT_METHOD_SERVICE);
            // SHOW_IMPLICIT marks the request as not explicit from the user, so a later
            // HIDE_IMPLICIT_ONLY can close it.
            inputMgr.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        } catch (Exception e) {
        }
    }


    /**
     * 延时执行任务
     *
     * @param r     任务
     * @param delay 延时
     */
    public static void postDelayed(Runnable r, long delay) {
        // new Handler() binds to the calling thread's Looper, so this must be called on a thread
        // that has one, such as the main thread.
        Handler handler = new Handler();
        handler.postDelayed(r, delay);
    }

    /**
     * 什么都不做
     */
    public static void noOp() {
    }

    /**
     * 进入动画<br>
     * 从底部进入的方式
     */
    public final void slideInTransition() {
        // When this activity is hosted inside a parent activity, the transition is applied to the
        // parent. The new screen slides up while the old one stays. Reflection errors are logged,
        // and any other exception is ignored.
        if (overridePendingTransitionMethod != null) {
            try {
                Activity parent = super.getParent();
                if (parent != null) {
                    overridePendingTransitionMethod.invoke(
                            parent, R.anim.activity_slide_up, R.anim.activity_remain_stay);
                } else {
                    overridePendingTransitionMethod.invoke(
                            this, R.anim.activity_slide_up, R.anim.activity_remain_stay);
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                DebugLog.info("Activity Transition", "Invocation Target Exception");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                DebugLog.info("Activity Transition", "Illegal Access Exception");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 退出动画<br>
     * 向底部退出的方式
     */
    public final void slideOutTransition() {
        if (overridePendingTransitionMethod != null) {
            try {
                Activity parent = super.getParent();
                if (parent != null) {
                    // The reverse of slideInTransition: the screen underneath stays while this one
                    // slides down.
                    overridePendingTransitionMethod.invoke(
                            parent, R.anim.activity_remain_stay, R.anim.activity_slide_down);
                } else {
                    overridePendingTransitionMethod.invoke(
                            this, R.anim.activity_remain_stay, R.anim.activity_slide_down);
                }
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                DebugLog.info("Activity Transition", "Invocation Target Exception");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                DebugLog.info("Activity Transition", "Illegal Access Exception");
            } catch (Exception e) {
            }
        }
    }

    /**
     * 获取加载对话框, 不存在时创建
     *
     * @return LoadingDialog
     */
    public final LoadingDialog getLoadingDialog() {
        // Created on first use and reused after that, so every caller shares one dialog per
        // activity.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this, true, null);
        }
        return loadingDialog;
    }

    /**
     * 显示带指定文字的等待对话框
     *
     * @param text 显示的文字
     */
    public final void showToast(String text) {
        // Despite its name, this shows the helper's loading dialog with the given text and with no
        // request attached.
        LoadingDialogHelper.show(text, this, null);
    }

    /**
     * show a default loading dialog
     */
    public final void showWaitingDialog(HttpRequestTask request) {
        // Fixed "请稍候..." text. The request is handed to the helper along with it.
        LoadingDialogHelper.show("请稍候...", this, request);
    }

    /**
     * dismiss the default loading dialog
     */
    public static void dismissWaitingDialog() {
        LoadingDialogHelper.dismiss();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Statistics are initialized on every activity result, before the framework handling.
        StatisticsAgent.init("YOUR_APP_ID", getApplicationContext());
        super.onActivityResult(requestCode, resultCode, data);
    }

    public final ImageView getYellowDot() {
        return yellowDot;
    }
}
