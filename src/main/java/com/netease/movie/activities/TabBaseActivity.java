/*
 * Builds the shared title bar and content frame for tab pages, which subclasses fill with their
 * own body. onCreate inflates one of two title bar layouts and caches the title bar's child views
 * in fields. It also resolves an optional movie id from the intent and prepares a connectivity
 * receiver. After that, a subclass calls setBodyLayout or initTicketsLayout to place the title bar
 * above its body. It then drives the title through helpers for text, right-side icons, the city
 * label, the progress spinner and error toasts. A reflective handle to overridePendingTransition
 * is resolved once per class load and shared by all instances for the slide-up transition.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.view.RightBtnLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.MovieDataManager;
import unnamed.ConnectivityReceiver;
import unnamed.LevelLog;
import unnamed.HttpRequestTask;
import unnamed.LoadingDialogHelper;
import unnamed.NetworkResponse;
import unnamed.StringUtils;
import unnamed.TabBaseBackClickListener;
import unnamed.ToastUtil;

@SuppressLint("InflateParams")
public class TabBaseActivity extends NEMovieBaseActivity {

    /**
     * Looked up once in the static block below; it stays null when the method cannot be found, and
     * applySlideUpTransition then does nothing.
     */
    public static Method overridePendingTransitionMethod;
    static {
        try {
            overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition",
                    Integer.TYPE, Integer.TYPE);
        } catch (NoSuchMethodException e) {
            // Method is not supported
        }
    }

    private static String logTag = "TabBaseActivity";

    /**
     * Inflated in onCreate and later attached by setBodyLayout or initTicketsLayout; a view can
     * have only one parent, so only one of those may attach it, once.
     */
    public View titleBarView;

    ImageView leftButtonImage;
    ImageView rightButtonImage;

    Button leftTextButton;
    private Button rightTextButton;

    public ImageView newImageView;
    public LinearLayout contentLayout;
    LinearLayout middleLayout;

    private TextView titleText;

    /**
     * Holds the movie id as a string whether the intent carried it as a string or an int; it stays
     * null when neither gives a usable value.
     */
    private String movieId;
    private View bodyView;
    private ImageView yellowDot;
    private LinearLayout backLayout;
    private RightBtnLayout rightBtnLayout;

    private ConnectivityReceiver connectivityReceiver;

    /**
     * Maps the keys "up" and "down" to slide animation resources, filled at the end of onCreate.
     */
    private Hashtable<String, Integer> animationMap = new Hashtable<>();
    private ProgressBar progressBar;
    public TextView currentCityText;
    public View cityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The page-start event is recorded before super.onCreate; onResume records the matching
        // finish event, so the measured span covers creation through the first resume.
        MobileBench.getInstance().addPageStartEvent(this);
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflating against the decor view with attachToRoot false keeps the layout params from
        // the XML without attaching the view yet; this tab layout is the default when no movie id
        // is found.
        titleBarView = LayoutInflater.from(this).inflate(R.layout.tab_title_bar_common,
                (ViewGroup) getWindow().getDecorView(), false);
        if (getIntent().getExtras() != null) {
            movieId = getIntent().getStringExtra("mCurrnetMovieId");
            if (StringUtils.isEmpty(movieId)) {
                // Falls back to an int extra under the same key; only values above zero count, so
                // 0 or the default -1 leaves movieId null, while 123 becomes "123".
                int movieIdInt = getIntent().getIntExtra("mCurrnetMovieId", -1);
                movieId = movieIdInt > 0 ? String.valueOf(movieIdInt) : null;
            }

            if (movieId != null) {
                // When a movie id is present, the default bar is replaced by the layout with a
                // back area, whose click is handled by TabBaseBackClickListener.
                titleBarView = LayoutInflater.from(this).inflate(R.layout.title_bar_common,
                        (ViewGroup) getWindow().getDecorView(), false);

                backLayout = (LinearLayout) titleBarView.findViewById(R.id.btn_left_layout);
                backLayout.setOnClickListener(new TabBaseBackClickListener(TabBaseActivity.this));
            }
        }

        // The tickets tab always uses the tab title layout, even when a movie id switched it
        // above; it is inflated with no parent, so XML layout params are not applied.
        if (this instanceof TabTicketsActivity) {
            Log.error(logTag, "TabTicketsActivity.instanceof");
            titleBarView = LayoutInflater.from(this).inflate(
                    R.layout.tab_title_bar_common,
                    null);
        }

        // Every lookup below runs against whichever title layout was chosen; an id missing from
        // that layout leaves its field null.
        rightBtnLayout = (RightBtnLayout) titleBarView.findViewById(R.id.base_btn_layout);
        titleText = (TextView) titleBarView.findViewById(R.id.tv_title);
        leftButtonImage = (ImageView) titleBarView.findViewById(R.id.btn_left);
        rightButtonImage = (ImageView) titleBarView.findViewById(R.id.btn_right);
        middleLayout = (LinearLayout) titleBarView.findViewById(R.id.middle_layout);
        rightTextButton = (Button) titleBarView.findViewById(R.id.tx_btn_right);
        newImageView = (ImageView) titleBarView.findViewById(R.id.image_new);
        leftTextButton = (Button) titleBarView.findViewById(R.id.tx_btn_left);
        yellowDot = (ImageView) titleBarView.findViewById(R.id.yellow_dot);

        cityLayout = titleBarView.findViewById(R.id.layout_city_in_title);
        // Both title layouts must contain layout_city_in_title, since it is dereferenced here
        // without a check; it starts hidden until showCityLayout is called.
        cityLayout.setVisibility(View.GONE);
        currentCityText = (TextView) titleBarView.findViewById(R.id.current_city_in_title);
        progressBar = (ProgressBar) titleBarView.findViewById(R.id.progress_in_title);

        // Created here but only registered by registerConnectivityReceiver and unregistered by unregisterConnectivityReceiver.
        connectivityReceiver = new ConnectivityReceiver(this, (byte) 0);
        animationMap.put("up", R.anim.activity_slide_up);
        animationMap.put("down", R.anim.activity_slide_down);
    }

    public final void showCityLayout() {
        if (cityLayout != null) {
            cityLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onResume() {
        MobileBench.getInstance().addPageFinishEvent(this);
        super.onResume();

        // Refreshes the city label on each resume from the stored user info; an empty city leaves
        // the previous text in place.
        String currentCity = MovieDataManager.getInstance().getUserInfo().getCity();
        if (!StringUtils.isEmpty(currentCity)) {
            currentCityText.setText(StringUtils.stripCitySuffix(currentCity));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Call once, after onCreate. It wraps the title bar and the inflated body in a new vertical
     * LinearLayout, so the title sits on top. A second call would try to add titleBarView to a new
     * parent while it still has the old one.
     */
    public final void setBodyLayout(int layoutId) {
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bodyView = mInflater.inflate(layoutId, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        bodyView.setLayoutParams(lp);

        contentLayout = new LinearLayout(TabBaseActivity.this);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(params);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(titleBarView);
        contentLayout.addView(bodyView);
        setContentView(contentLayout);
    }

    public final void initTicketsLayout() {
        // Used instead of setBodyLayout by pages built on the sticky-nav tickets layout: the title
        // goes into the top container and tab_tickets_layout goes into the view pager container.
        super.setContentView(R.layout.tab_tickets_activity);
        ((LinearLayout) findViewById(R.id.id_stickynavlayout_topview)).addView(titleBarView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_stickynavlayout_viewpager);
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        bodyView = mInflater.inflate(R.layout.tab_tickets_layout, null);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        bodyView.setLayoutParams(lp);
        linearLayout.addView(bodyView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Looked up only after the body is attached, so ly_content can be found in either the
        // outer layout or the added body.
        contentLayout = (LinearLayout) findViewById(R.id.ly_content);
    }

    /**
     * Registers for connectivity broadcasts; pair each call with unregisterConnectivityReceiver to avoid leaking the
     * receiver.
     */
    public final void registerConnectivityReceiver() {
        if (this.connectivityReceiver != null) {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(this.connectivityReceiver, intentFilter);
        }

    }

    /**
     * Android throws IllegalArgumentException when the receiver is not registered; swallowing it
     * makes a call without a matching register harmless.
     */
    final public void unregisterConnectivityReceiver() {
        if (this.connectivityReceiver != null) {
            try {
                unregisterReceiver(this.connectivityReceiver);
            } catch (IllegalArgumentException illegalArgumentException) {
            }

        }
    }

    /**
     * title部分右侧图标 有图标传图标资源id 无图标传-1
     */
    protected final ImageView addRightImageButton(int imageResource) {
        // Appends a new icon to rightBtnLayout, so icons appear in call order. Each is at least
        // 40dp wide and fills the bar height, and the caller gets the view back to attach a
        // listener.
        final ImageView imageButton = new ImageView(this);
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        imageButton.setMinimumWidth(StringUtils.dpToPx(this, 40));
        imageButton.setBackgroundResource(R.drawable.selector_click);

        if (imageResource != -1) {
            imageButton.setImageResource(imageResource);
        }

        imageButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        rightBtnLayout.addView(imageButton, lp);
        rightBtnLayout.setVisibility(View.VISIBLE);

        return imageButton;
    }

    public final void setTitleText(String title) {
        if (titleText != null)
            titleText.setText(title);
    }

    @Override
    public void setTitle(int resid) {
        // Unlike setTitleText, this does not check titleText for null, so the chosen title layout
        // must contain tv_title.
        titleText.setText(getString(resid));
    }

    public final void hideBackButtonIfNoMovie() {
        // Only pages opened without a movie id lose the left image button.
        if (movieId == null && leftButtonImage != null)
            leftButtonImage.setVisibility(View.GONE);
    }

    public final void postDelayed(Runnable myrunnable, long delayMillis) {
        // The Handler constructor binds to the calling thread's Looper, so this must be called
        // from a thread that has one, normally the UI thread.
        new Handler().postDelayed(myrunnable, delayMillis);

    }

    public final void showError(NetworkResponse res, String msg) {
        // Debug info from the response is appended to the message. For example, msg "A" with debug
        // info "(500)" shows "A(500)", and with no response or empty debug info only msg is shown.
        String demo = "";
        if (res != null) {
            demo = res.getDebugInfo();
        }
        if (StringUtils.isEmpty(demo))
            ToastUtil.showLongToast(this, msg);
        else {
            // If the fixed network-busy text appears anywhere in the combined string, only that
            // text is shown, so it is never doubled or followed by debug details.
            if ((msg + demo).indexOf("当前网络不畅，请稍后重试") != -1) {
                ToastUtil.showLongToast(this, "当前网络不畅，请稍后重试");
            } else {
                ToastUtil.showLongToast(this, msg + demo);
            }
        }

    }

    public final void showTitleLoading() {

        progressBar.setVisibility(View.VISIBLE);
    }

    public final void hideLoading() {

        progressBar.setVisibility(View.GONE);
    }

    /**
     * Empty hook for subclasses, run when their tab becomes visible.
     */
    public void onTabShown() {

    }

    public final void applySlideUpTransition() {
        if (overridePendingTransitionMethod != null) {
            try {
                // Inside an activity group the transition must be applied to the hosting parent. A
                // standalone activity applies it to itself.
                Activity parent = getParent();
                if (parent == null) {
                    parent = this;
                }
                // The incoming screen slides up while the current one stays in place.
                overridePendingTransitionMethod.invoke(parent, R.anim.activity_slide_up,
                        R.anim.activity_remain_stay);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                LevelLog.error("Activity Transition", "Invocation Target Exception");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LevelLog.error("Activity Transition", "Illegal Access Exception");
            } catch (Exception e) {
                // Should not be here
            }
        }
    }

    public final void showLoadingDialog(HttpRequestTask request) {
        LoadingDialogHelper.show("请稍候...", this, request);
    }

    /**
     * Static because LoadingDialogHelper keeps the dialog itself; no activity reference is needed
     * to close it.
     */
    public static void dismissLoadingDialog() {
        LoadingDialogHelper.dismiss();
    }

    public final ImageView getYellowDot() {
        return yellowDot;
    }

}
