/*
 * Base screen that gives each subclass a shared title bar. onCreate inflates the bar and caches
 * its views, and setContentView(int) stacks that bar above the requested layout in a vertical
 * LinearLayout. onCreate must run before setContentView or setTitle, since both use the cached
 * views. onResume copies the user's city into the bar when one is set. A static initializer looks
 * up overridePendingTransition by reflection and keeps it in a public static field.
 */
package com.king.photo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.view.RightBtnLayout;

import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.AppLifecycleManager;
import unnamed.MovieDataManager;
import unnamed.StringUtils;
import unnamed.LeftClickListener;
import unnamed.TitleListener;

@SuppressLint("InflateParams")
public class BaseActivity extends Activity {

    private ImageView rightButton;
    private TextView titleText;
    private ImageView leftButton;


    //左侧按钮布局
    private LinearLayout leftLayout;
    /**
     * Static accessor so other classes can reach the private left button area of a given instance.
     */
    public static LinearLayout getLeftLayout(BaseActivity a) {
        return a.leftLayout;
    }

    private Button leftTextButton;
    protected ImageView newImage;
    private Button rightTextButton;
    public View titleBar;

    public LinearLayout contentLayout;

    private LinearLayout middleLayout;


    /**
     * 动画支持
     */
    public static Method overridePendingTransitionMethod;
    /**
     * Animation resources keyed by "up" and "down"; filled in onCreate.
     */
    private Hashtable<String, Integer> animations = new Hashtable<String, Integer>();

    public View cityLayout;

    public TextView currentCityText;

    private RightBtnLayout rightBtnLayout;

    private ProgressBar progressBar;

    private TitleListener titleListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lifecycle manager is told about the activity before super.onCreate runs.
        AppLifecycleManager.getInstance().onActivityCreate(this);
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before any content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // The decor view is passed only so layout params resolve. The bar is not attached here;
        // setContentView(int) adds it later.
        titleBar = LayoutInflater.from(this).inflate(R.layout.title_bar_common, (ViewGroup) this.getWindow().getDecorView(), false);
        titleText = (TextView) titleBar.findViewById(R.id.tv_title);
        titleText.getPaint().setFakeBoldText(true);
        leftLayout = (LinearLayout) titleBar.findViewById(R.id.btn_left_layout);
        leftButton = (ImageView) titleBar.findViewById(R.id.btn_left);
        rightButton = (ImageView) titleBar.findViewById(R.id.btn_right);
        middleLayout = (LinearLayout) titleBar.findViewById(R.id.middle_layout);
        rightTextButton = (Button) titleBar.findViewById(R.id.tx_btn_right);
        newImage = (ImageView) titleBar.findViewById(R.id.image_new);
        leftTextButton = (Button) titleBar.findViewById(R.id.tx_btn_left);

        // leftClickListener is a field initializer, so it is already set when onCreate runs.
        leftLayout.setOnClickListener(leftClickListener);

        rightBtnLayout = (RightBtnLayout) titleBar.findViewById(R.id.base_btn_layout);

        cityLayout = titleBar.findViewById(R.id.layout_city_in_title);

        // The city area starts hidden; subclasses can show it through the public cityLayout.
        cityLayout.setVisibility(View.GONE);

        currentCityText = (TextView) titleBar.findViewById(R.id.current_city_in_title);

        progressBar = (ProgressBar) titleBar.findViewById(R.id.progress_in_title);

        titleListener = new TitleListener(this, (byte) 0);

        animations.put("up", R.anim.activity_slide_up);
        animations.put("down", R.anim.activity_slide_down);


    }


    @Override
    public void onResume() {
        AppLifecycleManager.getInstance().onActivityResume(this);
        super.onResume();

        String city = MovieDataManager.getInstance().getUserInfo().getCity();

        // With no city stored, the text keeps whatever it held before.
        if (!StringUtils.isEmpty((CharSequence) city)) {
            currentCityText.setText(StringUtils.toDisplayText(city));
        }
    }


    @Override
    public void onPause() {
        super.onPause();


    }

    private View.OnClickListener leftClickListener = new LeftClickListener(this);

    private View contentView;

    /**
     * Call once, after onCreate. titleBar is added to a new container on each call, and Android's
     * addView throws if the bar already has a parent.
     */
    @Override
    public void setContentView(int layoutResID) {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(layoutResID, null);

        // Both the content and the container fill the window, and the bar sits above the content
        // in vertical order.
        ViewGroup.LayoutParams cp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        contentView.setLayoutParams(cp);

        contentLayout = new LinearLayout(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        contentLayout.setLayoutParams(lp);

        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.addView(titleBar);
        contentLayout.addView(contentView);

        // Calls the View overload, so this does not recurse.
        setContentView(contentLayout);
    }

    /**
     * Writes only the custom title text and does not call super, so the window's own title stays
     * unchanged.
     */
    @Override
    public void setTitle(int titleId) {
        String title = getString(titleId);

        titleText.setText(title);

    }

    public static void doNothing() {
    }


    static {
        // If the method is not found, the exception is swallowed and the field stays null, so
        // callers must check it before invoking.
        try {
            overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition", int.class, int.class);
        } catch (NoSuchMethodException e) {
        }
    }

}
