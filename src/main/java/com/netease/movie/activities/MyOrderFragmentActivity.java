/*
 * Shows the user's orders in three swipeable tabs, and on first open sends a signed-out user to
 * the login screen before loading anything. onCreate builds the title bar's edit and finish
 * buttons and wires the tab strip and pager. loadOrders then sends the order request, and
 * setupTabs attaches the pager's fragments, either at once or after a successful login result. The
 * public static accessors give the separate listener classes read and write access to private
 * state such as the current tab, loading flag, pager, adapter and buttons. The receiver is
 * registered in onCreate and unregistered in onDestroy, and the wake lock is acquired in onResume
 * and released in onPause.
 */
package com.netease.movie.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.view.CustomTabView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;
import java.util.List;

import unnamed.MovieDataManager;
import unnamed.AppUtils;
import unnamed.CinemaListSource;
import unnamed.FragmentListAdapter;
import unnamed.MyOrderFragment;
import unnamed.MyOrdersResponseListener;
import unnamed.OrderPageChangeListener;
import unnamed.OrderRetryClickListener;
import unnamed.OrderStatusReceiver;
import unnamed.OrderTabClickListener;
import unnamed.OrderTabSwitchClickListener;
import unnamed.OrderTabScrollListener;
import unnamed.StringUtils;

/**
 * 我的订单页面
 */
public class MyOrderFragmentActivity extends BaseFragmentActivity {

	
	/*
	 * 页面可能被重建,缓存Fragments引用
	 * */
	public List<Fragment> fragments;
	/**
	 * Created in onCreate and held only between onResume and onPause, so the screen can dim but
	 * not turn off while this page is in front.
	 */
	private PowerManager.WakeLock wakeLock;
	
	/*记录正在显示的TAB index*/
	private int currentTab = 0;

	private ViewPager viewPager;
	private ImageView returnTopView;
	
	/**
	 * Nothing in this class changes it directly; it is read and written only through the static
	 * accessors below.
	 */
	private boolean isLoading = false;
	
	/*数据适配器*/
	private FragmentListAdapter adapter;
	
	private Button finishButton;
	private ImageView editButton;
	/**
	 * Created in setupTabs and handed to each newly built tab fragment, so it stays null until
	 * tabs are set up.
	 */
	private CinemaListSource orderListener;
	
	/*数据管理*/
	private OrderStatusReceiver dataManager = new OrderStatusReceiver(this, (byte) 0);

	/**
	 * The same listener instance is set on both the finish button and the edit icon.
	 */
	private View.OnClickListener buttonClickListener = new OrderTabSwitchClickListener(this);
	
	/**
	 * Kept from onCreate because setupTabs may run later from onActivityResult and still needs to
	 * know whether the system is restoring fragments.
	 */
	private Bundle savedState;

	/*供外部监听器读写页面状态*/
	public static int setCurrentTab(MyOrderFragmentActivity activity, int currentTab) {
		// Returns the value it stored, so a caller can assign and use it in one expression.
		activity.currentTab = currentTab;
		return currentTab;
	}

	public static ViewPager getViewPager(MyOrderFragmentActivity activity) {
		return activity.viewPager;
	}

	public static boolean setLoading(MyOrderFragmentActivity activity, boolean isLoading) {
		activity.isLoading = isLoading;
		return isLoading;
	}

	public static boolean isLoading(MyOrderFragmentActivity activity) {
		return activity.isLoading;
	}

	public static int getCurrentTab(MyOrderFragmentActivity activity) {
		return activity.currentTab;
	}

	public static ImageView getReturnTopView(MyOrderFragmentActivity activity) {
		return activity.returnTopView;
	}

	public static FragmentListAdapter getAdapter(MyOrderFragmentActivity activity) {
		return activity.adapter;
	}

	public static Button getFinishButton(MyOrderFragmentActivity activity) {
		return activity.finishButton;
	}

	public static ImageView getEditButton(MyOrderFragmentActivity activity) {
		return activity.editButton;
	}

	public static CinemaListSource getOrderListener(MyOrderFragmentActivity activity) {
		return activity.orderListener;
	}
	
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.layout_myorder_fagment_activity);
		
		savedState = savedInstanceState;
		
		//隐藏右按钮
		if(null != rightButton){
			rightButton.setVisibility(View.GONE);
		}
		
		setTitleText(getString(R.string.my_orders));
		
		//右边完成按钮
		finishButton = new Button(this);
		// The finish button starts hidden and the edit icon starts visible; both share
		// buttonClickListener.
		finishButton.setText("完成");
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT
			);
		finishButton.setTextColor(getResources().getColor(R.color.color_tab_filter));
		finishButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		finishButton.setMinWidth(StringUtils.dipToPx(this, 40));
		finishButton.setBackgroundResource(R.drawable.selector_click);
		// A 3×50 px separator goes in only when the right layout already holds more than one
		// child. The second check, before the edit icon, also counts the finish button just added.
		// A layout with one child beforehand gets no separator before finish but one before edit,
		// because by then it has two children.
		if(rightBtnLayout.getChildCount() > 1){
			//添加竖线分割
			TextView line = new TextView(this);
			ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(3, 50);
			line.setText("");
			line.setBackgroundColor(getResources().getColor(R.color.color_v2_text_grey));
			line.setTag("vertical");
			rightBtnLayout.addView(line, lineParams);
		}
		rightBtnLayout.addView(finishButton, lp);
		rightBtnLayout.setVisibility(View.VISIBLE);
		finishButton.setOnClickListener(buttonClickListener);
		finishButton.setVisibility(View.GONE);
		
		//编辑
		editButton = new ImageView(this);
		ViewGroup.LayoutParams editParams = new ViewGroup.LayoutParams(
			ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		editButton.setMinimumWidth(StringUtils.dipToPx(this, 40));
		editButton.setBackgroundResource(R.drawable.selector_click);
		editButton.setImageResource(R.drawable.icon_order_edit);
		editButton.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		if(rightBtnLayout.getChildCount() > 1){
			//添加竖线分割
			TextView line = new TextView(this);
			ViewGroup.LayoutParams lineParams = new ViewGroup.LayoutParams(3, 50);
			line.setText("");
			line.setBackgroundColor(getResources().getColor(R.color.color_v2_text_grey));
			line.setTag("vertical");
			rightBtnLayout.addView(line, lineParams);
		}
		rightBtnLayout.addView(editButton, editParams);
		rightBtnLayout.setVisibility(View.VISIBLE);
		editButton.setOnClickListener(buttonClickListener);
		editButton.setVisibility(View.VISIBLE);

		//ViewPager，加载View
		viewPager = (ViewPager) findViewById(R.id.myorder_fragment_viewPager);
		CustomTabView tabs = (CustomTabView)findViewById(R.id.btns_tab_host);
		//去掉下拉箭头
		tabs.disableArrowDrawable();
		// Tab clicks and page swipes use separate listeners, and the page listener also receives
		// the tab view.
		tabs.setOnTabClickListener(new OrderTabClickListener(this));
		//View滑动
		viewPager.addOnPageChangeListener(new OrderPageChangeListener(this, tabs));
		returnTopView = (ImageView) findViewById(R.id.return_top);

		MobileAnalysis.getInstance().addEvent("po", "account_order");
		
		//注册数据监听
		dataManager.register();
		
		// SCREEN_DIM_WAKE_LOCK keeps the screen on while the lock is held; ON_AFTER_RELEASE
		// restarts the user-activity timer on release, so the screen does not go dark at once.
		wakeLock = ((PowerManager) getSystemService(POWER_SERVICE)).newWakeLock (PowerManager.SCREEN_DIM_WAKE_LOCK | PowerManager.ON_AFTER_RELEASE, "");
		
		// Without login nothing is loaded here; request code 1001 routes the login result to
		// onActivityResult, which makes the same two calls as the else branch.
		boolean isLogin = MovieDataManager.getInstance().getUserInfo().getLoginStatus();
		Log.info("MyOrderFragmentActivity", "isLogin= " + isLogin);
		if(!isLogin) {
			Intent intent = new Intent (this, LoginActivity.class);
			intent.putExtra("is_only_login", true);
			startActivityForResult(intent, 1001);
			Log.info("MyOrderFragmentActivity", "LoginActivity");
			overridePendingSlideUp();
		} else {
			loadOrders();
			
			setupTabs();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.info("MyOrderFragmentActivity", "onActivityResult");
		// Result 1000 runs the same load and tab setup as a signed-in onCreate, and 2000 closes
		// this page. Any other result leaves the page with no tabs or adapter.
		if(requestCode == 1001){
			if(resultCode == 1000) {
				loadOrders();
				
				setupTabs();
			} else if(resultCode == 2000) {
				finish();
			}
		}
	}

	/*获取orders*/
	private void loadOrders() {
		// The response, and any change to the loading state, is handled by
		// MyOrdersResponseListener.
		GetMyOrdersRequest request = new GetMyOrdersRequest("",3);
		request.StartRequest(new MyOrdersResponseListener(this));
	}

	private void setupTabs () {
		// Three screen heights, e.g. 3 × 1920 = 5760 px on a 1920 px tall screen, passed to the
		// one scroll listener shared by all tab fragments.
		int margin = AppUtils.getScreenHeight (this) * 3;
		orderListener = new OrderTabScrollListener(this, margin);
		//恢复缓存
		if(savedState !=null){
			//系统自动恢复
			fragments = getSupportFragmentManager().getFragments();
		} else {
			//初始化
			fragments = new ArrayList<Fragment>();
			// Fragments are built in list order, each with its index 0, 1 or 2. The first two get
			// status values parsed from the strings "0" and "4", and the third gets -1.
			MyOrderFragment unpaidFragment = MyOrderFragment.newInstance(StringUtils.toInt("0"), 0, orderListener);
			MyOrderFragment refundingFragment = MyOrderFragment.newInstance(StringUtils.toInt("4"), 1, orderListener);
			MyOrderFragment allFragment = MyOrderFragment.newInstance(-1, 2, orderListener);
			fragments.add(unpaidFragment);
			fragments.add(refundingFragment);
			fragments.add(allFragment);
		}
		
		// With three pages, a limit of 2 keeps both neighbours of any page alive, so all three
		// fragments stay created while swiping.
		viewPager.setOffscreenPageLimit(2);
		adapter = new FragmentListAdapter(getSupportFragmentManager(), fragments);
		viewPager.setAdapter(adapter);

		// Attached only once tabs are set up, so before a login result arrives this view has no
		// click listener.
		returnTopView.setOnClickListener(new OrderRetryClickListener(this));
		Log.info("MyOrderFragmentActivity", "viewPager.setAdapter(mMyFragmentPagerAdapter);");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The receiver is registered in onCreate whatever the login state, so it is unregistered
		// here in every case.
		dataManager.unregister();
	}

	@Override
	public void onPause() {
		super.onPause();
		// Releasing here matches the acquire in onResume, so each acquire has one release and the
		// lock is not held while the page is hidden.
		if (wakeLock!=null)
			wakeLock.release();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(wakeLock!=null)
			wakeLock.acquire();
	}
}
