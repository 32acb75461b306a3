/*
 * Lets the user choose a discount for an order and redeem coupon codes. The order context comes
 * from the launching intent, the coupon list is fetched through GetMyCouponRequest, and a code
 * typed inline or in a bottom dialog is sent through AssignCouponCodeRequest. The separate
 * listener, callback and handler classes built in onCreate reach the private fields and methods
 * through the static accessors. listState is set to 1003 when a load starts and is rendered by
 * showListState as the list or a hint. On close, availableCoupons is serialized to JSON and handed
 * back to the caller.
 */
package com.netease.movie.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.CouponItem;
import com.netease.movie.requests.AssignCouponCodeRequest;
import com.netease.movie.requests.GetMyCouponRequest;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

import unnamed.SelectCouponsClickListener;
import unnamed.SelectCouponsCodeActionListener;
import unnamed.SelectCouponsCodeTextWatcher;
import unnamed.CouponItemClickListener;
import unnamed.CouponListLoadCallback;
import unnamed.CouponExchangeCallback;
import unnamed.CouponExchangeButtonListener;
import unnamed.CouponExchangeEditorActionListener;
import unnamed.CouponInputFocusHandler;
import unnamed.CouponExchangeViews;
import unnamed.SelectableCouponAdapter;
import unnamed.ToastUtil;
import unnamed.JsonHelper;
import unnamed.StringUtils;

public class SelectCouponsActivity extends BaseActivity implements
		View.OnClickListener, RefreshableView.RefreshListener {
	/**
	 * Outcome values for listState. 1003, the initial value and the one loadCoupons sets, is none
	 * of them, so showListState shows the hint with whatever text it already had.
	 */
	protected static final int LOADED = 1000;
	protected static final int EMPTY = 1002;
	protected static final int FAIL = 1001;
	public int listState = 1003;

	private TextView progressHint;
	private RefreshableView refreshView;
	private ListView couponList;
	private LinearLayout exchangeLayout;
	private TextView exchangeButton;
	private EditText couponCodeEdit;
	private ImageView clearButton;
	/**
	 * Both lists go to the adapter together when the state is LOADED. The getters return these
	 * same instances, so whatever fills them changes these objects directly.
	 */
	private ArrayList<CouponItem> usableCoupons = new ArrayList<CouponItem>();
	private ArrayList<CouponItem> unusableCoupons = new ArrayList<CouponItem>();

	private SelectableCouponAdapter couponAdapter;
	private CouponExchangeViews exchangeDialog;
	/**
	 * Assigned only through setAvailableCoupons and read by closeActivity to build the activity
	 * result.
	 */
	private CouponItem[] availableCoupons;

	/**
	 * Order context read from the intent in onCreate and passed unchanged to both requests;
	 * couponType is only checked against -1 here.
	 */
	private int couponType;
	private String couponId;
	private String grouponId;
	private int buyCount;
	private String orderId;

	/**
	 * Each static accessor reads or writes one private member of the given activity directly, with
	 * no checks, for use by classes outside this one.
	 */
	public static EditText getCouponCodeEdit(SelectCouponsActivity activity) {
		return activity.couponCodeEdit;
	}

	public static void requestAssignCouponCode(SelectCouponsActivity activity, String code) {
		activity.assignCouponCode(code);
	}

	/**
	 * Returns the stored array so the caller can use the assignment as an expression.
	 */
	public static CouponItem[] setAvailableCoupons(SelectCouponsActivity activity, CouponItem[] coupons) {
		activity.availableCoupons = coupons;
		return coupons;
	}

	public static ImageView getClearButton(SelectCouponsActivity activity) {
		return activity.clearButton;
	}

	public static CouponItem[] getAvailableCoupons(SelectCouponsActivity activity) {
		return activity.availableCoupons;
	}

	public static SelectableCouponAdapter getCouponAdapter(SelectCouponsActivity activity) {
		return activity.couponAdapter;
	}

	public static ArrayList<CouponItem> getUsableCoupons(SelectCouponsActivity activity) {
		return activity.usableCoupons;
	}

	public static ArrayList<CouponItem> getUnusableCoupons(SelectCouponsActivity activity) {
		return activity.unusableCoupons;
	}

	public static RefreshableView getRefreshView(SelectCouponsActivity activity) {
		return activity.refreshView;
	}

	// Shows the coupon list or a hint text, depending on listState
	public static void showListState(SelectCouponsActivity activity) {
		// Any state but LOADED hides the list and shows the hint. EMPTY also sets the hint text
		// and makes the list visible again, so both show. FAIL shows the network error string.
		if (activity.listState != LOADED) {
			activity.progressHint.setVisibility(View.VISIBLE);
			activity.couponList.setVisibility(View.GONE);
			if (activity.listState == EMPTY) {
				activity.progressHint.setText("暂时没有可用的优惠券");
				activity.couponList.setVisibility(View.VISIBLE);
			} else if (activity.listState == FAIL) {
				activity.progressHint.setText(activity
						.getString(R.string.network_error_text_hint));
			}
		} else {
			activity.progressHint.setVisibility(View.GONE);
			activity.couponList.setVisibility(View.VISIBLE);
			// Every LOADED pass hands both lists to the adapter again before asking it to redraw.
			activity.couponAdapter.setCoupons(activity.usableCoupons,
					activity.unusableCoupons);
			activity.couponAdapter.notifyDataSetChanged();
		}
	}

	public static CouponExchangeViews getExchangeDialog(SelectCouponsActivity activity) {
		return activity.exchangeDialog;
	}

	public static void requestLoadCoupons(SelectCouponsActivity activity) {
		activity.loadCoupons();
	}

	public static Handler getUiHandler(SelectCouponsActivity activity) {
		return activity.uiHandler;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_select_coupon);

		// -1 stands for a missing type extra; returning right after finish() skips all view setup,
		// so none of the later fields are initialized.
		couponType = getIntent().getIntExtra("type", -1);
		if(couponType == -1){
			finish();
			return;
		}
		couponId = getIntent().getStringExtra("couponId");
		
		grouponId = getIntent().getStringExtra("grouponId");
		
		orderId = getIntent().getStringExtra("orderId");
		// buyCount falls back to 1 when the extra is absent.
		buyCount = getIntent().getIntExtra("buyCount", 1);
		
		setTitleText("选择优惠方式");
		
		refreshView = (RefreshableView) findViewById(R.id.refreshview);
		refreshView.setRefreshListener(this);

		progressHint = (TextView) findViewById(R.id.progress_hint);
		couponList = (ListView) findViewById(R.id.coupon_list);
		exchangeLayout = (LinearLayout) findViewById(R.id.layout_exchange);
		exchangeButton = (TextView) exchangeLayout
				.findViewById(R.id.btn_exchange);
		couponCodeEdit = (EditText) exchangeLayout
				.findViewById(R.id.coupon_code_edittext);
		clearButton = (ImageView) exchangeLayout.findViewById(R.id.btn_clear);
		exchangeButton.setOnClickListener(this);
		clearButton.setOnClickListener(this);
		couponCodeEdit
				.setOnEditorActionListener(new SelectCouponsCodeActionListener(
						this));
		couponCodeEdit.addTextChangedListener(new SelectCouponsCodeTextWatcher(this));

		couponAdapter = new SelectableCouponAdapter(this, couponList);
		couponList.setAdapter(couponAdapter);
		couponAdapter.setCheckClickListener(new CouponItemClickListener(this));
		
		// The redemption dialog is built once, and its widgets are stored on exchangeDialog, so
		// onClick can reset and reshow the same instance without inflating it again.
		exchangeDialog = new CouponExchangeViews((byte) 0);
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.widget_input_coupon_code_new, null);
		EditText editText = (EditText) view.findViewById(R.id.edit);
		ProgressBar progress = (ProgressBar) view
				.findViewById(R.id.progress_bar);
		progress.setVisibility(View.INVISIBLE);
		Button action = (Button) view.findViewById(R.id.action);
		// The button listener and the field's editor-action listener receive the same progress
		// bar, button and field, so both ways of submitting drive the same widgets.
		action.setOnClickListener(new CouponExchangeButtonListener(this,
				progress, action, editText));

		editText.setOnEditorActionListener(new CouponExchangeEditorActionListener(
				this, editText, progress, action));

		// FILL_PARENT width plus bottom gravity on both the content and the window make the dialog
		// span the screen width along the bottom edge.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.BOTTOM;
		dialog.addContentView(view, params);
		Window win = dialog.getWindow();
		WindowManager.LayoutParams wl = win.getAttributes();
		wl.width = WindowManager.LayoutParams.FILL_PARENT;
		win.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
		win.setAttributes(wl);
		exchangeDialog.exchangeDialog = dialog;
		exchangeDialog.exchangeButton = action;
		exchangeDialog.codeInput = editText;
		exchangeDialog.progressBar = progress;

		leftLayout.setOnClickListener(new SelectCouponsClickListener(this));
		refreshView.setRefreshEnabled(true);
		// EMPTY is set here, but loadCoupons immediately replaces it with 1003 before the request
		// starts.
		listState = EMPTY;
		loadCoupons();
		
		//Pos代码
		MobileAnalysis.getInstance().addEvent("po", "account_coupon");
	}

	@Override
	public final void closeActivity() {
		// The result is set before the base close runs: availableCoupons as JSON under
		// AvailableCoupons, with result code 1002.
		Intent intent = new Intent();
		intent.putExtra("AvailableCoupons",
				JsonHelper.getInstance().toJson(availableCoupons));
		setResult(1002, intent);
		super.closeActivity();
	}

	@SuppressLint("HandlerLeak")
	private Handler uiHandler = new CouponInputFocusHandler(this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// On a back key-down, closeActivity sets the result and closes. The event is still passed
		// to the base class afterwards.
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (event.getAction() == KeyEvent.ACTION_DOWN) {
				closeActivity();
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onClick(View v) {
		// This branch clears the dialog's field, hides its spinner, sets the button's label and
		// tag to the same string, shows the dialog, and then posts empty message 0 to uiHandler 60
		// ms later.
		if (exchangeLayout == v) {
			exchangeDialog.codeInput.setText("");
			exchangeDialog.progressBar.setVisibility(View.INVISIBLE);
			exchangeDialog.exchangeButton.setTag("兑换");
			exchangeDialog.exchangeButton.setText("兑换");
			exchangeDialog.exchangeDialog.show();
			uiHandler.sendEmptyMessageDelayed(0, 60);
		} else if (exchangeButton == v) {
			// The inline code is redeemed only when StringUtils.isEmpty says it is not empty.
			// Otherwise a toast asks for a code and the field drops focus.
			String code = couponCodeEdit.getText().toString();
			if (!StringUtils.isEmpty(code)) {
				assignCouponCode(code);
			} else {
				ToastUtil.showLongToast(this, "请输入优惠码兑换");
				couponCodeEdit.clearFocus();
			}			
		} else if (clearButton == v) {
			couponCodeEdit.setText("");
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		loadCoupons();
	}

	/**
	 * Used on create and on pull-to-refresh, so each refresh sends a fresh request with the same
	 * order context. A waiting dialog tied to the request is shown before it starts.
	 */
	private void loadCoupons() {
		showTitleLoading();
		listState = 1003;
		GetMyCouponRequest request = new GetMyCouponRequest(2, 
				orderId, couponId, grouponId, buyCount);
		showWaitingDialog(request);
		request.StartRequest(new CouponListLoadCallback(this));
	}

	/**
	 * Redeems a code with the same order context as loadCoupons; the outcome goes to
	 * CouponExchangeCallback.
	 */
	private void assignCouponCode(String code) {
		AssignCouponCodeRequest assign = new AssignCouponCodeRequest(code, 
				orderId, couponId, grouponId, buyCount);
		showWaitingDialog(assign);
		assign.StartRequest(new CouponExchangeCallback(this));
	}
}
