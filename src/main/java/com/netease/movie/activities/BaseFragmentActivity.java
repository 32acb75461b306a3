/*
 * Provides a shared base activity that inflates a common title bar in onCreate. Once a subclass
 * calls setContentLayout, that bar is stacked above the subclass's own layout in a vertical
 * container, which becomes the window content. The title bar views are looked up once in onCreate
 * and kept in fields, and the setters and getters below read those fields, so they rely on
 * onCreate having run first. Lifecycle hooks report page start and finish to MobileBench,
 * initialise patching, and refresh the city label on each resume. Helpers cover error toasts, soft
 * keyboard control, a loading dialog and a slide-up transition invoked through reflection.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.mobilebench.MobileBench;
import com.netease.movie.R;
import com.netease.movie.document.AppConfig;
import com.netease.movie.view.RightBtnLayout;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Hashtable;

import unnamed.BackClickListener;
import unnamed.UserStore;
import unnamed.LevelLog;
import unnamed.FragmentNetworkChangeReceiver;
import unnamed.HttpRequestTask;
import unnamed.LoadingDialogHelper;
import unnamed.NetworkResponse;
import unnamed.PatchManager;
import unnamed.StringUtils;
import unnamed.ToastUtil;

@SuppressLint("InflateParams")
public class BaseFragmentActivity extends FragmentActivity {
    public View titleBar;
    RightBtnLayout rightBtnLayout;
    public LinearLayout contentLayout;
    private LinearLayout leftLayout;
    private LinearLayout middleLayout;
    private TextView titleText;
    public TextView cityText;
    private ProgressBar progressBar;

    private FragmentNetworkChangeReceiver networkChangeReceiver;
    private View contentView;
    /**
     * Resolved once when the class loads. It stays null when Activity has no
     * overridePendingTransition(int, int), and overridePendingSlideUp then does nothing.
     */
    public static Method overridePendingTransitionMethod;
    static
    {
        try {
            Class<?>[] signature = new Class[2];
            signature[0] = Integer.TYPE;
            signature[1] = Integer.TYPE;
            overridePendingTransitionMethod = Activity.class.getMethod("overridePendingTransition", signature);
        }
        catch (NoSuchMethodException e) {
            //The APIs were not found...
        }
    }
    private ImageView leftButton;
    ImageView rightButton;
    private Button rightTextButton;
    protected ImageView newImage;
    private Button leftTextButton;

    /**
     * Maps the keys "up" and "down" to slide animation resources; it is filled in onCreate, so it
     * is empty before then.
     */
    private Hashtable<String, Integer> animationNames = new Hashtable<String, Integer>();

    public View cityLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The start event is recorded before super.onCreate; the matching finish event is recorded
        // in onResume.
        MobileBench.getInstance().addPageStartEvent(this);
        super.onCreate(savedInstanceState);
        // Removing the window title must happen before any content view is set, which is why it
        // comes before any call to setContentLayout.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Passing the decor view as parent lets the inflater build proper layout params from the
        // XML. attachToRoot false keeps the bar detached until setContentLayout adds it.
        titleBar = LayoutInflater.from(this).inflate(R.layout.title_bar_common, (ViewGroup) getWindow().getDecorView(), false);

        titleText = (TextView) this.titleBar.findViewById(R.id.tv_title);

        titleText.getPaint();

        leftLayout = (LinearLayout) this.titleBar.findViewById(R.id.btn_left_layout);
        leftButton = (ImageView) this.titleBar.findViewById(R.id.btn_left);
        rightButton = (ImageView) this.titleBar.findViewById(R.id.btn_right);
        middleLayout = (LinearLayout) this.titleBar.findViewById(R.id.middle_layout);
        rightTextButton = (Button) this.titleBar.findViewById(R.id.tx_btn_right);
        newImage = (ImageView) this.titleBar.findViewById(R.id.image_new);
        leftTextButton = (Button) this.titleBar.findViewById(R.id.tx_btn_left);
        // clickListener is set by a field initialiser, and field initialisers run during
        // construction, before onCreate, so it already exists here.
        leftLayout.setOnClickListener(clickListener);
        
        rightBtnLayout = (RightBtnLayout)this.titleBar.findViewById(R.id.base_btn_layout);
        this.cityLayout = this.titleBar.findViewById(R.id.layout_city_in_title);
        // The city block starts hidden; a subclass that wants it must make it visible.
        cityLayout.setVisibility(View.GONE);
        this.cityText = (TextView)this.titleBar.findViewById(R.id.current_city_in_title);
        this.progressBar = (ProgressBar)this.titleBar.findViewById(R.id.progress_in_title);
        this.networkChangeReceiver = new FragmentNetworkChangeReceiver(this, (byte) 0);
        this.animationNames.put("up", R.anim.activity_slide_up); 
        this.animationNames.put("down", R.anim.activity_slide_down);    
    }

    private View.OnClickListener clickListener = new BackClickListener(this);
    
    @Override
    public void onResume() {
    	MobileBench.getInstance().addPageFinishEvent(this);
    	super.onResume();
        // Patching is initialised on every resume, not only once at creation.
        PatchManager.getInstance().init(this, "YOUR_PATCH_APP_KEY", AppConfig.VERSION);
        
        // An empty or null city leaves the label's current text in place; otherwise the city is
        // shown with its suffix stripped.
        String city = UserStore.getInstance().getUserInfo().getCity();
        if (!StringUtils.isEmpty(city)) {
        	
			cityText.setText(StringUtils.stripCitySuffix(city));
		}
    }

    @Override
    public void onPause() {
    	super.onPause();
    }

    //设置要插入的View
    public final void setContentLayout(int layoutId) {
        // Rebuilds the whole content tree on each call: a new vertical container gets the title
        // bar first and the inflated layout below it, both filling the parent.
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(layoutId, null);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(layoutParams);
        contentLayout = new LinearLayout(this);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);

        // A view may have only one parent and addView throws otherwise, so the bar is first
        // detached from any container a previous call put it in.
        if (this.titleBar.getParent() != null) {
            ((ViewGroup) this.titleBar.getParent()).removeView(this.titleBar);
        }
        contentLayout.addView(this.titleBar);
        contentLayout.addView(contentView);
        this.setContentView(contentLayout);
         
    }

    public final Button getRightTextButton() {
        return rightTextButton;
    }
    
    public final ImageView getRightButton() {
        return rightButton;
    }

    /**
     * Ignored before onCreate has looked up the title view.
     */
    public final void setTitleText(String text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    @Override
    public void setTitle(int resId){
        this.titleText.setText(this.getString(resId));
    }

    /**
     * Shows message alone when there is no response or no debug info. Otherwise the debug info is
     * appended to message. If that combined text contains the fixed network-busy phrase, only that
     * phrase is shown; otherwise the whole string is shown.
     */
    public final void showError(NetworkResponse error, String message) {
        String errStr = "";
        if (error != null) {
            errStr = error.getDebugInfo();
        }
        if (StringUtils.isEmpty(errStr)) {
            ToastUtil.showLongToast(this, message);
        } else {
            errStr = message + errStr;
            if (errStr.indexOf("当前网络不畅，请稍后重试") != -1) {
                ToastUtil.showLongToast(this, "当前网络不畅，请稍后重试");
            } else {
                ToastUtil.showLongToast(this, errStr);
            }
        }
    }

    /**
     * Any exception from the input method service is swallowed, and the keyboard is left as it
     * was.
     */
    public final void hideKeyboard(IBinder token) {
        try {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
        }   
    }
    
    /**
     * SHOW_IMPLICIT marks the request as not explicitly made by the user; exceptions are swallowed
     * as in hideKeyboard.
     */
    public final void showKeyboard(View view) {
    	try {
    		InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
        	inputManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
		} catch (Exception e) {
		}
    }

    public static void emptyHook() {
        
    }
    /**
     * Slides the next screen up while the current one stays put. When this activity is embedded in
     * a parent activity, the transition is applied to the parent instead.
     */
    public final void overridePendingSlideUp() {
        
        if (overridePendingTransitionMethod != null) {
            try {
                Activity parent = this.getParent();
                Object receiver = (parent == null) ? this : parent;
                
                Object[] args = new Object[2];
                args[0] = R.anim.activity_slide_up;
                args[1] = R.anim.activity_remain_stay;
                overridePendingTransitionMethod.invoke(receiver, args);
            } catch (InvocationTargetException e) {
                e.printStackTrace();
                LevelLog.info("Activity Transition", "Invocation Target Exception");
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                LevelLog.info("Activity Transition", "Illegal Access Exception");
            } catch (Exception e){
            	 
        	}
        }
    }
    
    /**
     * The task is handed to the dialog helper together with a fixed please-wait message.
     */
    public final void showLoadingDialog(HttpRequestTask task) {
        LoadingDialogHelper.show("请稍候...", this, task);
    }

    /**
     * Static because it needs no instance; it only delegates to the helper.
     */
    public static void dismissLoadingDialog() {
        LoadingDialogHelper.dismiss();
    }

	/**
	 * Static accessor that gives code outside the class the private left layout of a given
	 * activity.
	 */
	public static LinearLayout getLeftLayout(BaseFragmentActivity baseFragmentActivity) {
		return baseFragmentActivity.leftLayout;
	}
    
}
