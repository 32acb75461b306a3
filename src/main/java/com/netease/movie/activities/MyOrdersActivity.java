/*
 * Shows the user's orders in a paged, pull-to-refresh list with filter tabs. It also offers an
 * edit mode for deleting several orders at once, and per-order actions: pay, resend the ticket
 * message, delete, cancel, and open the product page. Every server call goes through a request
 * object whose result comes back to a callback object built with this activity. loadOrders is the
 * single entry point for fetching. Its first flag decides whether orders and paginationKey are
 * reset, and isLoading, hasMore and tabType gate when the next page may be fetched. A dim-screen
 * wake lock is taken when the activity starts or resumes and released on pause or destroy.
 */
package com.netease.movie.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import unnamed.JsonHelper;
import com.common.util.CommonUtils;
import com.netease.movie.R;
import com.netease.movie.adapter.OrderActionListener;
import com.netease.movie.adapter.OrderListAdapter;
import com.netease.movie.document.Order;
import com.netease.movie.requests.CancelOrderRequest;
import com.netease.movie.requests.DelOrderRequest;
import com.netease.movie.requests.GetGrouponListRequest;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.requests.GetPayUrlFromOrderListRequest;
import com.netease.movie.requests.ResendShortMsgRequest;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.CustomTabView;
import com.netease.movie.view.LoadingDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

public class MyOrdersActivity extends BaseActivity implements View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, OrderActionListener,
		CustomTabView.OnTabClickListener, RefreshableView.RefreshListener {
	private Drawable tabDrawable1;
	private Drawable tabDrawable2;
	private Drawable tabDrawable3;
	private Drawable tabDrawable4;
	private Drawable tabDrawable5;
	private Drawable tabDrawable6;

	ListView listView;
	private ProgressBar progressBar;
	private TextView emptyText;
	private LinearLayout emptyLayout;
	View footerView;
	RefreshableView refreshView;
	/**
	 * Orders for the current page; loadOrders empties it on a first-page load, and updateOrderList
	 * hands it to the adapter.
	 */
	ArrayList orders = new ArrayList();
	/** 刷新时间 */
	long lastRefreshTime;

	OrderListAdapter orderAdapter;
	private View editBar;

	/** 是否正在加载数据 */
	boolean isLoading = false;

	/**
	 * Created in onCreate with currentPage 1; the rest of the shown paging uses paginationKey
	 * instead.
	 */
	private GetMyOrdersRequest.PaginationInfo paginationInfo;

	/**
	 * Order filter sent with each request: -1 for the first tab (the starting value), 1 for the
	 * second and 0 for any other; see onTabSelected.
	 */
	int tabType = -1;

	// 是否在编辑(true)
	private boolean editMode = false;

	View deleteButton;

	private Button titleButton;

	// 超时对话框
	TimeoutDialogHolder timeoutDialogHolder;

	/**
	 * Read from the launching intent's "un_fold_id" extra; the code shown here only stores it.
	 */
	String unfoldId;
	
	// 分页数据
	String paginationKey = "";
	
	/**
	 * Checked by onScroll before it fetches another page, so once it is false, scrolling to the
	 * bottom no longer loads anything.
	 */
	boolean hasMore = true;
	
	private PowerManager.WakeLock wakeLock;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.movie_my_orders);
		unfoldId = getIntent().getStringExtra("un_fold_id");

		initDrawables();
		initViews();
		initTimeoutDialog();
		// 获取数据
		paginationInfo = new GetMyOrdersRequest.PaginationInfo();
		paginationInfo.currentPage = 1;
		// The initial tabType of -1 matches the first tab, so this load agrees with the tab that
		// starts out selected.
		loadOrders(true, paginationKey, tabType);
		
		PowerManager pm = (PowerManager)getSystemService(Context.POWER_SERVICE);
		// ON_AFTER_RELEASE keeps the screen lit a little longer after release; onResume
		// re-acquires the lock only when it is not already held, so pause and resume never stack
		// acquisitions.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK|PowerManager.ON_AFTER_RELEASE, "");
		if (wakeLock != null) {
			wakeLock.acquire();
		}
		MobileAnalysis.getInstance().addEvent("po", "account_order");
	}

	/**
	 * Managed dialogs: 103 is shown for tab switches and refreshes, and 104 for delete and cancel;
	 * any other id falls through to the base class.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 103) {// 正在获取订单
			return createLoadingDialog("正在获取订单...");
		} else if (id == 104) {// 正在删除订单
			return createLoadingDialog("正在删除...");
		}

		return super.onCreateDialog(id);
	}

	@Override
	public void onPause() {
		super.onPause();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * Builds a title-less, non-cancelable dialog with a spinner and the message placed side by
	 * side, so the user cannot dismiss it while a request is pending.
	 */
	private Dialog createLoadingDialog(String message) {
		Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		LinearLayout linearLayout = new LinearLayout(this);
		linearLayout.setPadding(15, 15, 15, 15);
		LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		linearLayout.setLayoutParams(linearLayoutParams);
		ProgressBar progressBar = new ProgressBar(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.gravity = Gravity.CENTER_VERTICAL;
		linearLayout.addView(progressBar, layoutParams);
		TextView tvMsg = new TextView(this);
		LinearLayout.LayoutParams textViewParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		textViewParams.gravity = Gravity.CENTER_VERTICAL;
		tvMsg.setLayoutParams(textViewParams);
		tvMsg.setGravity(Gravity.CENTER);
		tvMsg.setText(message);
		tvMsg.setTextColor(Color.BLACK);
		tvMsg.setPadding(10, 0, 0, 0);
		linearLayout.addView(tvMsg);
		LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		contentParams.gravity = Gravity.CENTER;
		dialog.addContentView(linearLayout, contentParams);
		return dialog;
	}

	@SuppressWarnings("deprecation")
	private void initDrawables() {
		tabDrawable1 = getResources().getDrawable(R.drawable.tab_left_on);
		tabDrawable2 = getResources().getDrawable(R.drawable.tab_left_off);
		tabDrawable3 = getResources().getDrawable(R.drawable.tab_left_on);
		tabDrawable4 = getResources().getDrawable(R.drawable.tab_left_off);
		tabDrawable5 = getResources().getDrawable(R.drawable.tab_left_on);
		tabDrawable6 = getResources().getDrawable(R.drawable.tab_left_off);
	}

	private void initViews() {
		getLeftLayout().setVisibility(View.VISIBLE);
		showTitleBar();
		setTitleText(getString(R.string.my_orders));
		listView = (ListView) findViewById(R.id.orders);
		progressBar = (ProgressBar) this.findViewById(R.id.empty_progress);
		emptyText = (TextView) this.findViewById(R.id.empty_text);
		
		// 刷新相关
		refreshView = (RefreshableView)findViewById(R.id.refresh_root);
		refreshView.setRefreshEnabled(true);
		refreshView.setRefreshListener(this);
		
		emptyLayout = (LinearLayout) findViewById(R.id.empty_layout);

		orderAdapter = new OrderListAdapter(this);
		orderAdapter.setOnclickListener((View.OnClickListener) this);
		orderAdapter.setTimeoutListener(new OrderListAdapter.OnTimeoutListener() {
			public void OnTimeout(Order order) {
				showTimeoutDialog();
			}
		});

		// 底部
		footerView = View.inflate(this, R.layout.common_listview_footer, null);
		footerView.setDrawingCacheEnabled(false);
		listView.addFooterView(footerView);

		listView.setAdapter(orderAdapter);
		listView.setOnScrollListener(this);
		listView.setOnItemSelectedListener(this);

		titleButton = addTextButton("编辑");
		titleButton.setVisibility(View.VISIBLE);
		titleButton.setOnClickListener(this);
		titleButton.setBackgroundResource(R.drawable.icon_edit);
		titleButton.setText("编辑");

		editBar = findViewById(R.id.edit_bar);
		deleteButton = this.findViewById(R.id.btn_delete);
		deleteButton.setOnClickListener(this);

		initTabs();
		lastRefreshTime = System.currentTimeMillis();
	}

	/** 订单列表是为空，或者订单列出错 */
	final void showLoadFailed() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		emptyText.setText(getString(R.string.loading_order_failed));
	}

	private void showEmptyOrders() {
		listView.setVisibility(View.GONE);
		emptyLayout.setVisibility(View.VISIBLE);
		progressBar.setVisibility(View.GONE);
		emptyText.setText(getString(R.string.no_orders));
	}

	/**
	 * 确认是否删除订单
	 * 
	 * @param order
	 */
	private void confirmDeleteOrder(final Order order) {
		try {
			new AlertDialog.Builder(this)
					.setTitle(getString(R.string.title_txt))
					.setMessage("是否要删除该订单？")
					.setPositiveButton(getString(R.string.yes),
							new DeleteOrderClickListener(this, order))
					.setNegativeButton(getString(R.string.no),
							new DialogCancelListener(this)).show();
		} catch (Exception e) {

		}
	}

	/**
	 * 确认是否删除这些订单
	 * 
	 * @param orders
	 */
	private void confirmDeleteOrders(final ArrayList<Order> orders) {
		try {
			new CustomAlertDialog.Builder(this)
					.setTitle(getString(R.string.title_txt))
					.setMessage("是否要删除这些订单？")
					.setPositiveButton(getString(R.string.yes),
							new DeleteOrdersClickListener(this, orders))
					.setNegativeButton(getString(R.string.no),
							new DialogCancelListener(this)).create()
					.show();
		} catch (Exception e) {

		}
	}

	/**
	 * 打开支付页面
	 */
	@SuppressWarnings("deprecation")
	private void openPayPage(final String url, final String domain) {
		// An empty url starts nothing. Otherwise the url travels as the intent action, and the
		// cookie extra carries domain, or "" when domain is null.
		Intent intent = new Intent();
		if (!CommonUtils.isEmpty(url)) {
			intent.setClass(MyOrdersActivity.this,
					SubTabWebViewActivity.class);
			intent.putExtra("isPayPage", true);
			intent.putExtra("isFromOrder", true);
			intent.putExtra("title", "支付订单");
			intent.putExtra("cookie", domain == null ? "" : domain);
			intent.putExtra("domain", "portal.example");
			intent.setAction(url);
			startActivity(intent);
		}
	}

	Handler handler = new OrdersHandler(this);

	/**
	 * 刷新订单显示结果
	 * 
	 * @param first
	 */
	private void updateOrderList(boolean first) {
		// A non-empty orders list shows the list and schedules message 1000 on the handler after
		// 100 ms; removing any earlier copy first means rapid updates leave only one message
		// pending.
		if (orders != null && orders.size() != 0) {
			refreshView.bringToFront();
			listView.setVisibility(View.VISIBLE);
			emptyLayout.setVisibility(View.GONE);

			handler.removeMessages(1000);
			handler.sendEmptyMessageDelayed(1000, 100);

			// On a first-page load the adapter is cleared and then given the new list, replacing
			// all rows; otherwise the page is appended with addData.
			if (first) {
				orderAdapter.setData((ArrayList) null);
				orderAdapter.notifyDataSetChanged();
				orderAdapter.setData(orders);
				orderAdapter.notifyDataSetInvalidated();
			} else {
				orderAdapter.addData(orders);
				orderAdapter.notifyDataSetChanged();
			}

		} else {
			// Whether or not this is the first page, an empty list hides the list view and also
			// clears the adapter's orders and operation data.
			listView.setVisibility(View.GONE);
			emptyLayout.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			emptyText.setText(this.getString(R.string.order_list_empty));

			orderAdapter.setData((ArrayList) null);
			orderAdapter.setOperationData((Order.Operation[]) null);
		}
	}

	/**
	 * 加载订单
	 * 
	 * @param first
	 *            ：是否是请求首页
	 */
	final void loadOrders(boolean first, String key, final int type) {
		
		// A first-page load ignores the key passed in and resets the paging key, so callers can
		// pass anything (onTabSelected and onRefresh pass "").
		if (first) {
			orders.clear();
			paginationKey = "";
			key = "";
		}
		
		
		// With nothing loaded yet, the empty layout (no-orders text, spinner hidden) stays visible
		// until the callback updates the list.
		if (orders == null || orders.size() == 0) {
			showEmptyOrders();
		}
		
		// While true, onScroll and onRefresh start no new load; the request result goes to
		// LoadOrdersCallback, together with the tab type and the first flag.
		isLoading = true;
		new GetMyOrdersRequest(key, type).StartRequest(new LoadOrdersCallback(this, type, first));
	}

	/**
	 * These static bridges let other classes in the package reach the private deleteOrder,
	 * updateOrderList and openPayPage.
	 */
	static void requestDeleteOrder(MyOrdersActivity activity, String orderId) {
		activity.deleteOrder(orderId);
	}

	static void showOrders(MyOrdersActivity activity, boolean first) {
		activity.updateOrderList(first);
	}

	static void openPay(MyOrdersActivity activity, String url, String domain) {
		activity.openPayPage(url, domain);
	}

	/** 删除一个订单 */
	private void deleteOrder(String orderId) {
		// Empty ids are ignored, so no progress dialog appears for them; otherwise dialog 104
		// stays up while DeleteOrderCallback handles the result.
		if (!CommonUtils.isEmpty(orderId)) {
			showDialog(104);
			new DelOrderRequest(orderId)
					.StartRequest(new DeleteOrderCallback(this));
		}
	}

	/** 发送短信 */
	private void resendShortMsg(Order order) {
		new ResendShortMsgRequest(order.getOrderId())
				.StartRequest(new ResendShortMsgCallback(this));
	}

	/** 取消一个订单 */
	private void cancelOrder(String orderId) {
		if (!CommonUtils.isEmpty(orderId)) {
			showDialog(104);
			new CancelOrderRequest(orderId)
					.StartRequest(new CancelOrderCallback(this));
		}
	}

	/** 支付 */
	private void payOrder(Order order) {
		final LoadingDialog pd = new LoadingDialog(this, false, null);
		pd.setMessage("正在跳转支付页面...");
		pd.show();
		// The URL lookup uses the order's gorder id rather than its order id; the loading dialog
		// is handed to PayUrlCallback along with the activity.
		new GetPayUrlFromOrderListRequest(order.getGorderId())
				.StartRequest(new PayUrlCallback(this, pd));
	}

	@Override
	public void onItemSelected(AdapterView parent, View view, int position,
			long id) {
		// Selecting a row flips its fold state; onClick's check-tag branch does the same but also
		// folds every other row.
		Order item = (Order) orderAdapter.getItem(position);
		item.isFoldered = !item.isFoldered;
		orderAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView parent) {

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.img_delete) {
			if (v.getTag() != null && v.getTag() instanceof Order) {
				Order order = (Order) v.getTag();
				confirmDeleteOrder(order);
			}
		} else if (v == titleButton) {
			// Leaving edit mode unchecks every order and restores the enabled delete style.
			// Entering it disables delete until something is checked and folds all rows, so each
			// row shows only its summary while selecting.
			if (editMode) {
				editBar.setVisibility(View.GONE);
				titleButton.setText("编辑");
				for (int ii = 0; ii < orderAdapter.getCount(); ii++) {
					Order order = (Order) orderAdapter.getItem(ii);
					order.setCheck(false);
				}
				deleteButton.setEnabled(true);
				deleteButton
						.setBackgroundResource(R.drawable.my_orders_delete_button_b);
			} else {
				deleteButton.setEnabled(false);
				editBar.setVisibility(View.VISIBLE);
				titleButton.setText("完成");
				for (int ii = 0; ii < orderAdapter.getCount(); ii++) {
					Order orderTemp = (Order) orderAdapter.getItem(ii);
					orderTemp.isFoldered = true;
				}
				deleteButton
						.setBackgroundResource(R.drawable.my_orders_delete_button);
			}
			editMode = !editMode;
			orderAdapter.setEdit(editMode);
			orderAdapter.notifyDataSetInvalidated();
		} else if (v.getId() == R.id.btn_delete) {
			ArrayList<Order> deleteOrders = new ArrayList<Order>();
			for (int ii = 0; ii < orderAdapter.getCount(); ii++) {
				Order order = (Order) orderAdapter.getItem(ii);
				if (order.isCheck()) {
					deleteOrders.add(order);
				}
			}
			if (deleteOrders.size() > 0) {
				confirmDeleteOrders(deleteOrders);
			}
		} else if (v.getId() == R.id.action) {
			if (v.getTag() != null && v.getTag() instanceof Order) {
				Order order = (Order) v.getTag();
				TextView b = (TextView) v;
				// The action button's own label picks the action: the pay label starts payment,
				// and a label containing the resend-message text (and not the re-buy label) starts
				// a resend.
				if ("立即支付".equals(b.getText().toString())) {
					payOrder(order);
				} else if (!"重新购票".equals(b.getText().toString())
						&& !CommonUtils.isBlank(b.getText().toString())
						&& b.getText().toString().contains("重新发送短信")) {
					// The remaining resend count drops by one and never goes below zero. For
					// example, "3" becomes "2" and "0" stays "0", while an unparsable value counts
					// as 0 and is stored as "0". The change is local only; the count shown updates
					// at once without reloading.
					int times = 0;
					try {
						times = Integer.parseInt(order.getMsgReSendCnt());
					} catch (NumberFormatException e) {
						//
					}
					times--;
					if (times < 0) {
						times = 0;
					}
					resendShortMsg(order);
					order.setMsgReSendCnt(String.valueOf(times));
					orderAdapter.notifyDataSetChanged();
				}
			}
		} else if (v.getTag(R.id.check) != null) {
			if (v.getTag(R.id.check) instanceof Order) {
				Order order = (Order) v.getTag(R.id.check);

				// Outside edit mode, rows act like an accordion: all rows fold, and then the
				// tapped row takes the opposite of its earlier state, so tapping an open row
				// closes it. In edit mode the tap only toggles the row's check mark.
				if (!editMode) {
					boolean isfoldered = order.isFoldered;
					for (int ii = 0, count = orderAdapter.getCount(); ii < count; ii++) {
						Order orderTemp = (Order) orderAdapter.getItem(ii);
						orderTemp.isFoldered = true;
					}
					order.isFoldered = !isfoldered;
				} else {
					order.setCheck(!order.isCheck());
				}
				orderAdapter.notifyDataSetChanged();

				// The delete button is enabled, with the active background, only while at least
				// one order is checked.
				ArrayList<Order> deleteOrders = new ArrayList<Order>();
				for (int ii = 0; ii < orderAdapter.getCount(); ii++) {
					Order orderTemp = (Order) orderAdapter.getItem(ii);
					if (orderTemp.isCheck()) {
						deleteOrders.add(orderTemp);
					}
				}
				if (deleteOrders.size() > 0) {
					deleteButton.setBackgroundResource(R.drawable.my_orders_delete_button_b);
					deleteButton.setEnabled(true);
				} else {
					deleteButton.setBackgroundResource(R.drawable.my_orders_delete_button);
					deleteButton.setEnabled(false);
				}
				deleteOrders.clear();
			}

		} else if (v.getId() == R.id.ordercell_info_linearLayout){
			// Only the product id and name are copied into a topic item; it is sent as JSON in the
			// "data" extra, and this screen finishes so Back does not return to it.
			Order order = (Order) v.getTag();
			GetGrouponListRequest.TopicItem topic = new GetGrouponListRequest.TopicItem();
			topic.setId(order.getProductId());
			topic.setTitle(order.getProductName());
    		Intent intent = new Intent(this, GroupBuyDetailActivity.class);
    		String jsonData = JsonHelper.getInstance().toJson(topic);
    		intent.putExtra("data", jsonData);
    		startActivity(intent);
            finish();
		}
	}

	/**
	 * 描述：初始化列表上方tabbutton
	 */
	public void initTabs() {
		CustomTabView tabs = (CustomTabView) findViewById(R.id.my_order_tabs);
		tabs.setTypeFace(typeface);
		tabs.setOnTabClickListener(this);
	}

	@Override
	public void onTabSelected(int position, Object tab) {
		if (position == 0) {
			tabType = -1;
		} else if (position == 1) {
			tabType = 1;
		} else {
			tabType = 0;
		}

		showDialog(103);
		loadOrders(true, "", tabType);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		// Fetches the next page with the saved paginationKey only when the list is at the bottom,
		// no load is running and hasMore is true, so repeated scroll events cannot start duplicate
		// requests.
		if (com.common.util.ListScrollUtils.isScrolledToBottom(view) && !isLoading && hasMore) {
			loadOrders(false, paginationKey, tabType);
		}
	}

	/**
	 * 初始化超时对话框
	 */
	private void initTimeoutDialog() {
		// 超时对话框
		this.timeoutDialogHolder = new TimeoutDialogHolder(this);
		// The dialog is built once and reused: Back can close it but a touch outside cannot, and
		// its close button is handled by TimeoutButtonClickListener.
		timeoutDialogHolder.dialog = new Dialog(this);
		timeoutDialogHolder.dialog
				.requestWindowFeature(Window.FEATURE_NO_TITLE);
		timeoutDialogHolder.dialog.setCancelable(true);
		timeoutDialogHolder.dialog.setCanceledOnTouchOutside(false);
		LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_timeout, null);
		timeoutDialogHolder.dialog.setContentView(linearLayout);
		timeoutDialogHolder.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		
		timeoutDialogHolder.closeButton = (Button) linearLayout
				.findViewById(R.id.timeout_close);
		timeoutDialogHolder.closeButton.setOnClickListener(new TimeoutButtonClickListener(
				this));
		timeoutDialogHolder.messageText = (TextView) linearLayout
				.findViewById(R.id.timeout_message);
		timeoutDialogHolder.messageText
				.setText("订单未在15分钟内支付，超时失效，请重新购票");
	}

	/**
	 * 显示超时对话框
	 */
	@Override
	public void showTimeoutDialog() {
		// Skipped when the dialog is already showing or the activity is finishing, so several
		// timed-out orders never open it twice.
		if (!this.timeoutDialogHolder.dialog.isShowing()
				&& !isFinishing()) {
			timeoutDialogHolder.dialog.show();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (orderAdapter != null) {
			// lastRefreshTime is set only once, in initViews, so the adapter always gets the time
			// the screen was created.
			orderAdapter.resetTime(lastRefreshTime);
		}
		if (wakeLock != null && !wakeLock.isHeld()) {
			wakeLock.acquire();
		}
	}

	@Override
	public void onRefresh(RefreshableView view) {
		// A pull-down during a load starts no second request, but the delete button is disabled
		// either way.
		if (!isLoading) {
			showDialog(103);
			loadOrders(true, "", tabType);
		}
		deleteButton.setBackgroundResource(R.drawable.my_orders_delete_button);
		deleteButton.setEnabled(false);
	}
}
