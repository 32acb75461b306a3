/*
 * Lists the user's coupons under two tabs, available (tabType 2) and used (tabType 0), and lets a
 * code be exchanged through a dialog at the bottom of the screen. loadCoupons shows loading dialog
 * 103, resets dataState and starts GetMyCouponRequest with a CouponListCallback. refreshList then
 * uses dataState and couponList to show either the list or an empty message. The static
 * requestExchange and reloadCoupons give other classes in the package a way into the private
 * exchangeCode and loadCoupons. A code from the launching URI or extra opens the exchange dialog
 * at start.
 */
package com.netease.movie.activities;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.CouponListAdapter;
import com.netease.movie.requests.AssignCouponCodeRequest;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

public class MyCouponsActivity extends BaseActivity implements OnClickListener, RefreshListener{
	/**
	 * refreshList shows the list only when this is 1000, and 1002 and 1001 pick an empty message;
	 * loadCoupons resets it to 1003 before each request.
	 */
	public int dataState = 1003;
	ArrayList couponList = new ArrayList();
	/**
	 * Coupon type of the last request, 2 or 0; reloadCoupons and onRefresh reload with it.
	 */
	private int tabType ;
	private CouponListAdapter couponAdapter;
	private Drawable unselectedBackground, selectedBackground;
	private ListView couponListView;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView availableTab, usedTab;
	private View currentTab;
	Dialog loadingDialog;
	private String couponCode;
	ExchangeDialogHolder exchangeDialogHolder;
	LinearLayout exchangeEntry;
	TextView footerText;
	RefreshableView refreshableView;
	boolean isExchanging;
	int selectedIndex = -1;
	Handler delayHandler = new CouponDelayHandler(this);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_coupons);
		initViews();
		// The dialog must exist before readCouponCode runs, because readCouponCode may show it.
		createExchangeDialog();
		loadCoupons(true);
		readCouponCode();
		MobileAnalysis.getInstance().addEvent("po", "account_coupon");
	}

	private void loadCoupons(boolean isUsable) {
		// Dialog 103 is built once in onCreateDialog and reused on later loads.
		showDialog(103);
		showTitleLoading();
		dataState = 1003;
		int coupon_type=0;
		// true maps to coupon type 2 and false to 0, the same values onClick stores in tabType.
		if(isUsable){
			coupon_type=2;
		}else{
			coupon_type=0;
		}
		tabType = coupon_type;
		new GetMyCouponRequest(coupon_type).StartRequest(new CouponListCallback(this));
	}

	static void requestExchange(MyCouponsActivity activity, String code) {
		activity.exchangeCode(code);
	}

	static void reloadCoupons(MyCouponsActivity activity) {
		activity.loadCoupons(activity.tabType == 2);
	}

	private void exchangeCode(String code) {
		new AssignCouponCodeRequest(code, "").StartRequest(new CouponExchangeCallback(this));
	}

	private void readCouponCode() {
		// A code in the launching URI's code query parameter wins over the code string extra.
		Uri data = getIntent().getData();
		if (data != null)
			couponCode = data.getQueryParameter("code");
		else
			couponCode = getIntent().getStringExtra("code");
		if (!CommonUtils.isEmpty(couponCode)) {
			showExchangeDialog(couponCode);
		}
	}

	private void showExchangeDialog(String code) {
		// The same dialog views are reused, so each showing resets them: the field gets the given
		// code, the spinner is hidden and the button tag and label go back to 兑换.
		exchangeDialogHolder.codeEdit.setText(code);
		exchangeDialogHolder.progressBar.setVisibility(View.INVISIBLE);
		exchangeDialogHolder.exchangeButton.setTag("兑换");
		exchangeDialogHolder.exchangeButton.setText("兑换");
		exchangeDialogHolder.dialog.show();
		delayHandler.sendEmptyMessageDelayed(0, 60);
	}

	private void initViews() {
		showTitleBar();
		setTitleText("我的优惠券");
		Drawable drawable = getResources().getDrawable(R.drawable.ic_qmm_info);
		rightIcon.setImageDrawable(drawable);
		rightIcon.setOnClickListener(this);
		availableTab = (TextView) findViewById(R.id.available_tab);
		usedTab = (TextView) findViewById(R.id.used_tab);
		availableTab.setOnClickListener(this);
		usedTab.setOnClickListener(this);
		unselectedBackground = getResources().getDrawable(R.drawable.coupon_tab_normal_bg);
		selectedBackground = getResources().getDrawable(R.drawable.coupon_tab_selected_bg);
		availableTab.setBackgroundDrawable(selectedBackground);
		usedTab.setBackgroundDrawable(unselectedBackground);
		// currentTab starts on the available tab, so tapping that tab again does not reload.
		currentTab = availableTab;
		
		refreshableView = (RefreshableView)findViewById(R.id.pull_refresh_view);
		refreshableView.setRefreshEnabled(true);
		refreshableView.setRefreshListener(this);

		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);
		emptyText = (TextView) findViewById(R.id.coupon_empty_text);
		couponListView = (ListView) findViewById(R.id.coupon_list_view);
		
		exchangeEntry = (LinearLayout) findViewById(R.id.coupon_exchange_layout);
		exchangeEntry.setOnClickListener(this);
		footerText = (TextView) findViewById(R.id.coupon_exchange_text);
		footerText.setVisibility(View.GONE);

		couponAdapter = new CouponListAdapter(this, couponListView);
		couponListView.setAdapter(couponAdapter);
		// Matches the available tab that is highlighted above.
		tabType = 2;
	}

	private void createExchangeDialog() {
		exchangeDialogHolder = new ExchangeDialogHolder();
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(1);
		// Back cancels the dialog, but a touch outside it does not.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout contentView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.coupon_exchange_dialog, null);
		EditText codeEditText = (EditText) contentView.findViewById(R.id.exchange_hint);
		ProgressBar progress = (ProgressBar) contentView.findViewById(R.id.loading_progress);
		progress.setVisibility(View.INVISIBLE);
		Button exchange = (Button) contentView.findViewById(R.id.exchange_button);
		exchange.setOnClickListener(new ExchangeButtonListener(this,progress,exchange,codeEditText));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lp.gravity = Gravity.BOTTOM;
		dialog.addContentView(contentView, lp);

		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = LayoutParams.MATCH_PARENT;
		// Full width, anchored to the bottom of the screen.
		window.setGravity(Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL);
		window.setAttributes(params);

		exchangeDialogHolder.dialog = dialog;
		exchangeDialogHolder.exchangeButton = exchange;
		exchangeDialogHolder.codeEdit = codeEditText;
		exchangeDialogHolder.progressBar = progress;
	}

	final void refreshList()  {
		// Any state other than 1000 hides the list; states without a case, such as 1003, keep the
		// earlier empty text.
		if (dataState != 1000) {
			emptyLayout.setVisibility(View.VISIBLE);
			couponListView.setVisibility(View.GONE);
			switch (dataState) {
				case 1002:	
					emptyText.setText("暂时没有可用的优惠券");
					break;
				case 1001:	
					emptyText.setText("网络不给力哦,请检查网络设置或下拉刷新");
					break;
			}
		} else {
			emptyLayout.setVisibility(View.GONE);
			couponListView.setVisibility(View.VISIBLE);
			// The adapter gets the whole couponList each time and is then told to redraw.
			couponAdapter.setData(couponList);
			couponAdapter.notifyDataSetChanged();
		}
	}	

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 103:
				// Built once and cached, so each showDialog(103) reuses the same non-cancelable
				// layout with its spinner and text.
				if (loadingDialog == null) {
					loadingDialog = new Dialog(this);
					loadingDialog.requestWindowFeature(1);
					loadingDialog.setCancelable(false);

					LinearLayout layout = new LinearLayout(this);
					layout.setPadding(15, 15, 15, 15);
					layout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					ProgressBar progress = new ProgressBar(this);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					params.gravity = Gravity.CENTER_VERTICAL;
					layout.addView(progress, params);
					TextView txt = new TextView(this);
					LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
					txtParams.gravity = Gravity.CENTER_VERTICAL;
					txt.setLayoutParams(txtParams);
					txt.setGravity(Gravity.CENTER);
					txt.setText("正在获取数据...");
					txt.setTextColor(Color.BLACK);
					txt.setPadding(10, 0, 0, 0);
					layout.addView(txt);
					LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
					lp.gravity = Gravity.CENTER;
					loadingDialog.addContentView(layout, lp);
				}
				dialog = loadingDialog;
				break;
			default:
				dialog = super.onCreateDialog(id);
				break;
		}
		return dialog;
	}



	@Override
	public void onClick(View v) {
		// Both tabs are reset and the tapped one is highlighted; the exchange entry is shown only
		// on the available tab.
		if ((v == availableTab) || (v == usedTab)) {
			availableTab.setBackgroundDrawable(unselectedBackground);
			usedTab.setBackgroundDrawable(unselectedBackground);
			if(v == availableTab){
				tabType = 2 ;
				availableTab.setBackgroundDrawable(selectedBackground);
				exchangeEntry.setVisibility(View.VISIBLE);
			} else {
				tabType = 0 ;
				usedTab.setBackgroundDrawable(selectedBackground);
				exchangeEntry.setVisibility(View.GONE);
			}
			// Reloads only when the tab actually changes. Example: on the available tab, tapping
			// used sets tabType 0 and calls loadCoupons(false), which requests type 0.
			if (currentTab != v) {
				loadCoupons(tabType==2?true:false);
				currentTab = v;
			}
			return;
		}
		if(v == exchangeEntry) {
			openExchangeDialog();
			return;
		}
		if(v == rightIcon)	{
			startActivity(new Intent(this, MyCouponCouponInfoActivity.class));
			return;
		}
	}
	private void openExchangeDialog(){
		// An empty code opens the dialog with a blank field.
		showExchangeDialog("");
	}

	@Override
	public void onRefresh(RefreshableView refreshableView) {
		// Pull-to-refresh reloads the tab that is currently shown.
		loadCoupons(tabType==2?true:false);
	}
}
