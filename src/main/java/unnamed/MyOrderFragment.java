/*
 * Shows the user's orders of one type in a pull-to-refresh list with paging, folding, edit-mode
 * multi-delete, payment, rebuy, SMS resend and detail navigation. loadOrders starts a
 * GetMyOrdersRequest, and GetMyOrdersCallback writes the results back into this fragment's
 * package-visible fields. onScroll asks for the next page from lastMaxRecordId while no load is
 * pending and more pages exist. The delete, pay-confirm and resend callbacks also act on this
 * fragment. onItemChanged lets the host switch edit mode, lower a resend count or reload.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.common.log.Log;
import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.document.Order;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.extend.ScrollDistanceCalculator;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.requests.PayConfirmInfoRequest;
import com.netease.movie.requests.ResendShortMsgRequest;
import com.netease.movie.view.CustomAlertDialog.Builder;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.movie.view.RefreshableView.RefreshListener;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

/**
 * Every click inside the list rows and the bottom bar arrives in onClick, told apart by the
 * clicked view, its tags or its id.
 */
public final class MyOrderFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemSelectedListener, OrderExpireListener, PositionListener, RefreshableView.RefreshListener {

	/**
	 * The order type travels only in the arguments; onCreateView reads it and starts the first
	 * load.
	 */
	public static MyOrderFragment newInstance(int orderType, int scrollThreshold, CinemaListSource scrollHelper) {
		Bundle args = new Bundle();
		args.putInt("orderType", orderType);
		args.putInt("scrollThreshold", scrollThreshold);
		
		// scrollHelper is held only in a field; an instance rebuilt through the no-arg constructor
		// takes the threshold back from the arguments and the helper from its page in onCreateView.
		MyOrderFragment fragment = new MyOrderFragment(scrollThreshold, scrollHelper);
		fragment.setArguments(args);
		
		return fragment;
	}
	
	private int scrollThreshold;
	/**
	 * Receives scroll distances through ScrollDistanceCalculator; null until restored in
	 * onCreateView on a rebuilt instance.
	 */
	private CinemaListSource scrollCallback;

	/**
	 * Android rebuilds fragments through a public no-argument constructor, which leaves both
	 * scroll fields unset.
	 */
	public MyOrderFragment() {}

	private MyOrderFragment(int scrollThreshold, CinemaListSource cinemaListSource){
		super();
		this.scrollThreshold = scrollThreshold;
		this.scrollCallback = cinemaListSource;
	}
	
	/**
	 * -1 until the arguments are read; types -1 and 0 get fold-by-payability after each load, and
	 * only type 0 filters by status and shows the expiry dialog.
	 */
	int orderType = -1;
	
	/**
	 * Paging cursor from the last response; "" means the first page.
	 */
	String lastMaxRecordId = "";
	View loadingFooter;
	/**
	 * Set in loadOrders and cleared by GetMyOrdersCallback, it stops onScroll from sending a
	 * second page request while one is pending.
	 */
	boolean loading = false;
	/**
	 * Cleared when a response reports no more records; onScroll then stops paging until a later
	 * response sets it again.
	 */
	boolean hasMore = true;
	
	LinearLayout progressContainer;
	ProgressBar progressBar;
	TextView progressHint;
	
	RefreshableView refreshableView;
	Button homeButton;
	Button refreshButton;

	ListView orderListView;
	MyOrderAdapter adapter;
	
	private ScrollDistanceCalculator scrollCalculator;
	
	private boolean editMode = false;
	private View bottomButtonBar;
	/**
	 * Null until a row's details are opened.
	 */
	private Order selectedOrder;
	View multiDeleteButton;
	
	// 保存订单列表
	ArrayList<Order> orders = new ArrayList<Order>();
	
	long lastRefreshTime;
	
	/**
	 * Receives message 1000 after list updates; onDestroy removes its pending messages.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new AutoScrollHandler(this);
	
	@SuppressWarnings("deprecation")
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Created here because it needs the values passed through the private constructor, or
		// taken back after the system rebuilt this fragment.
		if (scrollCallback == null) {
			scrollThreshold = getArguments().getInt("scrollThreshold");
			scrollCallback = MyOrderFragmentActivity.getOrderListener((MyOrderFragmentActivity) getActivity());
		}
		// Made on every view creation, so it follows the current callback and threshold.
		scrollCalculator = new ScrollDistanceCalculator(scrollCallback, scrollThreshold);
		
		final View root = inflater.inflate(R.layout.fragment_myorder, container, false);
		
		orderListView = (ListView) root.findViewById(R.id.order_list);
		progressBar = (ProgressBar) root.findViewById(R.id.progress_bar);
		progressHint = (TextView) root.findViewById(R.id.progress_hint);
		refreshableView = (RefreshableView) root.findViewById(R.id.refreshview);
		homeButton = (Button) root.findViewById(R.id.btn_home);
		homeButton.setOnClickListener(this);
		refreshButton = (Button) root.findViewById(R.id.btn_refresh);
		refreshButton.setOnClickListener(this);
		refreshableView.setRefreshEnabled(true);
		refreshableView.setRefreshListener(this);
		progressContainer = (LinearLayout) root.findViewById(R.id.cinema_progress);
		
		adapter = new MyOrderAdapter(getActivity());
		adapter.setOnItemClickListener(this);
		adapter.setExpireListener(this);
		
		loadingFooter = View.inflate(getActivity(), R.layout.loading_item, null);
		loadingFooter.setDrawingCacheEnabled(false);
		// The footer is added before setAdapter because older ListView versions accept footers
		// only before an adapter is set; GetMyOrdersCallback later removes it and adds it back
		// while more pages exist.
		orderListView.addFooterView(loadingFooter);
		orderListView.setAdapter(adapter);
		orderListView.setOnScrollListener(this);
		
		bottomButtonBar = root.findViewById(R.id.bottom_btn);
		multiDeleteButton = root.findViewById(R.id.multi_delete_btn);
        multiDeleteButton.setOnClickListener(this);
		
		Bundle args = getArguments();
		// Without arguments orderType stays -1 and nothing loads until a refresh.
		if (args != null) {
			orderType = args.getInt("orderType", -1); // 订单的种类
			loadOrders(false, "", orderType);
		}
		
		return root;
	}

	/**
     * 请求订单
     * @param refresh 是否刷新
     * @param requestRecordId 请求的record id
     * @param orderType 订单的种类
     */
    void loadOrders(final boolean refresh, String requestRecordId, final int orderType) {

        // Both buttons are hidden while a load runs; the callback shows the right one afterwards.
        homeButton.setVisibility(View.GONE);
        refreshButton.setVisibility(View.GONE);
        // 列表为空时显示加载提示
        if (orders == null || orders.size() == 0) {
        	orderListView.setVisibility(View.GONE);
        	progressContainer.setVisibility(View.VISIBLE);
        	progressBar.setVisibility(View.VISIBLE);
        	progressHint.setText(getStringSafe(R.string.loading));
        }
        // request from the very beginning
        if (refresh){
            orders.clear();
            lastMaxRecordId = "";
            requestRecordId = "";
        }
        
        // Example: scrolling to the footer with lastMaxRecordId "88" calls loadOrders(false, "88",
        // type), keeping the current orders and sending "88" as the record id.
        loading = true;
        GetMyOrdersRequest getMyOrders = new GetMyOrdersRequest(requestRecordId, orderType);
        getMyOrders.StartRequest(new GetMyOrdersCallback(this, orderType, refresh));
    }
	

	@Override
    public final void showError(final NetworkResponse response, final String defaultHint) {
		// The toast text is the default hint, the hint followed by the response's debug info, or
		// just the network-trouble sentence.
		String error = "";
		if (response != null) {
			error = response.getDebugInfo();
		}
		
		if (isActivityAlive()) {
			if (StringUtils.isEmpty(error)) {
				ToastUtil.showLongToast(getActivity(), defaultHint);
			} else {
				// Example: hint "删除订单失败" with debug info containing "当前网络不畅，请稍后重试" shows only that
				// sentence rather than both joined.
				if ((defaultHint + error).indexOf("当前网络不畅，请稍后重试") != -1) {
					ToastUtil.showLongToast(getActivity(), "当前网络不畅，请稍后重试");
				} else {
					ToastUtil.showLongToast(getActivity(), defaultHint + error);
				}
			}
		}
	}
	
	@Override
	public final void onDestroy() {
		super.onDestroy();
		if (handler != null) {
			// Drops delayed messages such as the one GetMyOrdersCallback posts, so none run after
			// the fragment is destroyed.
			handler.removeCallbacksAndMessages(null);
		}
	}
	
	@Override
	public final void onDestroyView() {
		super.onDestroyView();
	}
	
	@Override
	public final void onDetach() {
		super.onDetach();
	}
	
	@Override
	public final void onOrderExpired(Order order) {
	    
	    String message;
	    // Product type 4001 gets the fixed 15-minute wording; every other type gets the general
	    // one.
	    if (order.getProductType() == 4001) {
	        message = "订单未在15分钟内支付，超时失效，请重新购票";
	    } else {
	        message = "订单未在规定时间内支付，超时失效，请重新购票";
	    }
	            
	    if (getActivity() != null && !getActivity().isFinishing()) {
	        // The dialog appears only on the type-0 list and only while the activity is not
	        // finishing.
	        if(orderType==0){
	        	new CustomAlertDialog.Builder(getActivity()).setTitle("提示")
	            .setMessage(message).setPositiveButton("我知道了", null).create().show();
	        }
	    }
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Selecting a row toggles its fold state.
		Order order = (Order) adapter.getItem(position);
        order.isFoldered = !order.isFoldered;
        adapter.notifyDataSetChanged();
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
        
	}
	
	@Override
    public final void onScrollStateChanged(final AbsListView view, final int scrollState) {
        scrollCalculator.onScrollStateChanged(view, scrollState);
    }
	
	@Override
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount,
            final int totalItemCount) {
        scrollCalculator.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        
        // Example: when ViewUtils.hasLoadingItem reports true, no load is pending and hasMore is
        // true, loadOrders(false, lastMaxRecordId, orderType) starts; further scroll events during
        // that load do nothing because loading is true.
        if (ViewUtils.hasLoadingItem(view) && !loading && hasMore) {
            loadOrders(false, lastMaxRecordId, orderType);
        }
    }

	@Override
	public final void onRefresh(RefreshableView view) {
		// The reload clears the orders and their checks, so the multi-delete button is greyed and
		// disabled.
		loadOrders(true, "", orderType);
		multiDeleteButton.setBackgroundResource(R.drawable.selector_bg_btn_black);
        multiDeleteButton.setEnabled(false);
	}
	
	@Override
	public final void onClick(final View view) {
		if (view == refreshButton) {
			// No return follows, so the later branches are still tested against this view.
			refreshableView.refresh();
		}

		/**
         * 多项删除订单点击事件
         */
		if (view == multiDeleteButton) {
			// Walks the adapter's rows, not the orders field, to gather the ticked orders; nothing
			// is shown when none are ticked.
			final ArrayList<Order> checkedOrders = new ArrayList<Order>();
			for (int i = 0; i < adapter.getCount(); i++) {
				Order order = (Order) adapter.getItem(i);
				if (order.isCheck()) {
					checkedOrders.add(order);
				}
			}
			if (checkedOrders.size() > 0) {
				try {
					new CustomAlertDialog.Builder(getActivity()).setTitle(getStringSafe(R.string.delete_item))
					.setMessage("是否要删除这些订单？").setPositiveButton(getStringSafe(R.string.ok), new ConfirmDeleteListener(this, checkedOrders))
					.setNegativeButton(getStringSafe(R.string.cancel), new CancelClickListener(this)).create().show();
				} catch (final Exception e) {
					// 添加try,catch防止异常
				}
			}
		/**
         * 多项删除订单点击事件-结束
         */
		/**
         * 编辑订单点击事件
         */	
		} else if (view.getTag(R.id.check) != null) {
			if (view.getTag(R.id.check) instanceof Order) {
				Order order = (Order) view.getTag(R.id.check);
				// In edit mode a tap ticks or unticks the order; otherwise it folds all rows and
				// flips this one.
				if (editMode) {
					order.setCheck(!order.isCheck());
				} else {
					// 全部折叠，再切换当前项
					boolean needFolder = order.isFoldered;
					// Example: tapping an expanded order (needFolder false) folds every row and
					// then sets it folded, so it closes; tapping a folded one leaves only it
					// expanded.
					for (int i = 0, len = adapter.getCount(); i < len; i++) {
                        Order ord = (Order) adapter.getItem(i);
                        ord.isFoldered = true;
                    }
					order.isFoldered = !needFolder;
				}
				adapter.notifyDataSetChanged();
				// Recounts ticked rows after every tap so the delete button is enabled exactly
				// when at least one order is ticked.
				final ArrayList<Order> checkedOrders = new ArrayList<Order>();
				for (int i = 0; i < adapter.getCount(); i++) {
					Order newOrder = (Order) adapter.getItem(i);
					if (newOrder.isCheck()) {
						checkedOrders.add(newOrder);
					}
				}
				if (checkedOrders.size() > 0) {
					multiDeleteButton.setBackgroundResource(R.drawable.bg_btn_selector);
		            multiDeleteButton.setEnabled(true);
				} else {
					multiDeleteButton.setBackgroundResource(R.drawable.selector_bg_btn_black);
		            multiDeleteButton.setEnabled(false);
				}
				checkedOrders.clear();
			}
		/**
         * 编辑订单点击事件-结束
         */
		/**
         * 跳到首页-点击事件
         */	
		} else if (view == homeButton) {
		    // CLEAR_TOP returns to an existing MainActivity instead of stacking a new one, and the
		    // URI data carries tab=tickets.
		    Intent intent = new Intent(getActivity(), MainActivity.class);
		    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    intent.setData(Uri.parse("movieticket163.appinterface://mainpage?tab=tickets"));
		    startActivity(intent);
		/**
         * 跳到首页-点击事件-结束
         */
		}else if (view.getId() == R.id.action) {
			// Action buttons carry their Order as the plain tag, and the button's text chooses
			// what happens.
			if (view.getTag() != null && view.getTag() instanceof Order) {
			    final Order order = (Order) view.getTag();
			    final TextView okButton = (TextView) view;
			    // Both payment texts fetch pay-confirm info by the order's gorderId;
			    // PayConfirmCallback then opens the pay page.
			    if ("立即支付".equals(okButton.getText().toString()) || "立即兑票".equals(okButton.getText().toString())) {
			    	final PayConfirmInfoRequest payConfirmInfoRequest = new PayConfirmInfoRequest(order.getGorderId());
			    	showLoading("正在跳转支付页面...", payConfirmInfoRequest);
			    	payConfirmInfoRequest.StartRequest(new PayConfirmCallback(this));
			    } else if ("重新购票".equals(okButton.getText().toString())) {  // 重新购票（复用）
			        // Product types 4001, 4005 and 4002 each open their own rebuy path with an
			        // analytics event; any other type does nothing.
			        if (order.getProductType() == 4001) {
			        	MobileAnalysis.getInstance().addEvent("po", "re_purchase", "seat");
						Intent intent = new Intent(getActivity(), CinemaDetailV2Activity.class);
						intent.putExtra("firstMovieId", order.getMovieId());
						intent.putExtra("CINEMAID", order.getCinemaId());
						startActivity(intent);
			        } else if (order.getProductType() == 4005) {
			        	MobileAnalysis.getInstance().addEvent("po", "re_purchase", "groupon");
			        	Intent intent = new Intent(getActivity(), GroupBuyDetailActivity.class);
						intent.putExtra("id", order.getProductId());
						startActivity(intent);
			        } else if (order.getProductType() == 4002) {
			        	MobileAnalysis.getInstance().addEvent("po", "re_purchase", "coupon");
			        	SaleInfo.couponReBuy(getActivity(), order.getProductId(), order.getCinemaName(), order.getCinemaId());
			        }
			    } else if (!StringUtils.isEmpty(okButton.getText().toString()) &&
			        okButton.getText().toString().contains("重发送短信")) {
			        // Example: a count of "2" becomes "1" and "0" stays "0"; a count that throws
			        // NumberFormatException becomes 0. The request is sent whatever the count is,
			        // and the lowered count is stored before the response arrives.
			        int msgReSendCount = 0;
			        try {
                        msgReSendCount = StringUtils.parseInt(order.getMsgReSendCnt());
                    } catch (NumberFormatException e) {
                        
                    }
                    msgReSendCount--;
                    if (msgReSendCount < 0) {
                    	msgReSendCount = 0;
                    }
                    new ResendShortMsgRequest(order.getOrderId()).StartRequest(new ResendMsgCallback(this));
                    order.setMsgReSendCnt("" + msgReSendCount);
                    adapter.notifyDataSetChanged();
			    }
			}
			
		/* 从列表项的布局中跳转到查看详情页面 ，进入点击事件 */	
		}else if (view.getId() == R.id.layout_order) {
		   	Order order = (Order) view.getTag();
		   	if(order != null){
			   	// Kept so that a later onItemChanged(3) lowers the resend count of the order whose
			   	// details were opened.
			   	selectedOrder = order;
			   	
			   	final Intent intent = new Intent(Intent.ACTION_VIEW);
		        intent.setData(Uri.parse("movieticket163.appinterface://orderDetail?orderId=" + order.getGorderId()));
		        startActivity(intent);
		   	}
		/* 从列表项的布局中跳转到查看详情页面，结束 */	
		}
	}


    @Override
    public final void onItemChanged(int state) {
        // State 1 enters edit mode: rows fold and become checkable, and the delete button stays
        // disabled until an order is ticked.
        if (state == 1) {
            editMode = true;
            orderListView.setDivider(null);
    		multiDeleteButton.setEnabled(false);

            bottomButtonBar.setVisibility(View.VISIBLE);
            for (int i = 0; i < adapter.getCount(); i++) {
                Order order = (Order) adapter.getItem(i);
                order.isFoldered = true;
            }
            multiDeleteButton.setBackgroundResource(R.drawable.selector_bg_btn_black);
            adapter.setCheckable(true);
            adapter.notifyDataSetInvalidated();
        } else if (state == 2) {
            // State 2 leaves edit mode and unticks every row.
            editMode = false;
            bottomButtonBar.setVisibility(View.GONE);
            for (int i = 0; i < adapter.getCount(); i++) {
                Order order = (Order) adapter.getItem(i);
                order.setCheck(false);
            }
            multiDeleteButton.setEnabled(true);
            multiDeleteButton.setBackgroundResource(R.drawable.bg_btn_selector);
            adapter.setCheckable(false);
            adapter.notifyDataSetInvalidated();
        } else if (state == 3) {
            // State 3 lowers the resend count of the order last opened for details, if any.
            if (selectedOrder != null) {
                // As in the click path, a missing or malformed count is treated as 0 and the
                // count is never lowered below 0.
                int msgReSendCount = StringUtils.parseInt(selectedOrder.getMsgReSendCnt());
                msgReSendCount--;
                if (msgReSendCount < 0) {
                    msgReSendCount = 0;
                }
                selectedOrder.setMsgReSendCnt("" + msgReSendCount);
            }
        } else if (state == 4) {
            // State 4 reloads from the first page.
            loadOrders(true, "", orderType);
        }
    }
    
    public final int getScrollPosition() {
        // -1 before onCreateView has created the calculator.
        return scrollCalculator == null ? -1 : scrollCalculator.getScrollDistance(orderListView);
    }
    
    public final void scrollToTop() {
        if (orderListView == null) {
            Log.debug("MyOrderFragment", "No ListView");
            return;
        }
        // A zero-length smooth scroll stops any fling in progress, so the fling does not override
        // setSelection(0).
        orderListView.smoothScrollBy(0, 0);
        orderListView.setSelection(0);
    }
}
