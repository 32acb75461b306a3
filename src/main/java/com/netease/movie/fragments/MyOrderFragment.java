/*
 * Shows the user's orders in a pull-to-refresh ListView. Pages come from GetMyOrdersRequest and
 * collect in myOrders, which OrderListAdapter displays. onScroll fetches the next page when the
 * footer loading view comes into view, while pull-to-refresh, a successful delete and host action
 * 4 reload from an empty cursor. A Handler loop redraws the adapter's countdowns about once a
 * second while timers still run, and OnTimeout shows an expiry notice. Host actions through
 * onAction switch a multi-select edit mode for batch deletes, and row buttons pay, rebuy, resend a
 * message or open order details.
 */
package com.netease.movie.fragments;

import com.netease.movie.requests.PayConfirmInfoRequest$PayConfirmInfoResponse;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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

import unnamed.NetworkResponse;
import unnamed.RequestCallback;
import com.common.json.JsonSerializer;
import com.common.util.Tools;
import com.common.util.ListScrollUtils;
import com.netease.movie.R;
import com.netease.movie.activities.CinemaDetailV2Activity;
import com.netease.movie.activities.GroupBuyDetailActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.OrderCommitActivity;
import com.netease.movie.adapter.OrderListAdapter;
import com.netease.movie.document.Order;
import com.netease.movie.document.OrderPayVo;
import com.netease.movie.document.SaleInfo;
import com.netease.movie.interfaces.FragmentListener;
import com.netease.movie.requests.DelOrderRequest;
import com.netease.movie.requests.GetMyOrdersRequest;
import com.netease.movie.requests.PayConfirmInfoRequest;
import com.netease.movie.requests.ResendShortMsgRequest;
import com.netease.movie.util.AlertMessage;
import com.netease.movie.view.CustomAlertDialog;
import com.netease.movie.view.RefreshableView;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

/**
 * Serves as the listener for refresh, scrolling, adapter timeouts, row clicks and host actions, so
 * all user input ends up in onClick, onAction or onScroll.
 */
public class MyOrderFragment extends BaseFragment implements RefreshableView.RefreshListener, AbsListView.OnScrollListener, AdapterView.OnItemSelectedListener, OrderListAdapter.OnTimeoutListener, View.OnClickListener, FragmentListener
{
	
    /**
     * Shown by OnTimeout when an order of product type 4001 expires; HINT_TIMEOUT_COUPON is used
     * for every other product type.
     */
    public static final String HINT_TIMEOUT_SEAT = "订单未在15分钟内支付，超时失效，请重新购票";
	public static final String HINT_TIMEOUT_COUPON= "订单未在规定时间内支付，超时失效，请重新购票";
	
    private OrderListAdapter listViewAdapter;
    private Button btnHome;

    //加更多
    private View loadingView;
    long startTime;
    
    //多选删除
    private View mBottomBar;
    private View mDelBtn;
    /**
     * Order filter passed to every request. It stays -1 until onCreateView reads the "orderType"
     * argument. The value 0 also turns on the status filter in loadOrders and the timeout notices.
     */
    private int currentOrderType = -1;
    
    private ListView mOrderListView;//显示列表
    private ProgressBar mProgressBar;//大圆圈loading
    private TextView mProgressHint;//loading提示语
    private LinearLayout mProgressLayout;
    private RefreshableView mRefreshView;//下拉刷新
    
    /**
     * Paging cursor. An empty string asks for the first page; after each response it holds
     * getLastMaxRecordId, with null mapped back to empty.
     */
    private String maxOrderId = "";//查询分页信息
    /**
     * Stops onScroll from starting a second page request while one is in flight; it is set before
     * the request and cleared in its callback.
     */
    private boolean isGettingMore = false;//是否正在加载更多订单
    private boolean isHasMoreOrder = true;//是否有更多订单
	/**
	 * True between onAction 1 and either onAction 2 or clear(). While it is set, tapping a row's
	 * check view toggles selection instead of folding.
	 */
	private boolean isEditMode = false;
    private ArrayList<Order> myOrders = new ArrayList<Order>();

    @SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){
  	
        public void handleMessage(Message msg) {  
            super.handleMessage(msg);
            if (getActivity() == null) {
                return;
            }
            switch(msg.what) {  
                case ACTION_REFRESH:  
                    if (listViewAdapter != null) {
                        // 刷新倒计时
                        if (listViewAdapter.refreshTime()) {
                        	listViewAdapter.notifyDataSetChanged();
                        	handler.sendEmptyMessageDelayed(ACTION_REFRESH, 933);
                        }
                    }
                    break;  
            }  
        }  
    };  
  
    public static final int ACTION_REFRESH = 1000;
  
    
    /**
     * Builds a fragment whose arguments carry the order type that onCreateView reads and loads.
     */
    public static MyOrderFragment getInstance(int orderType) {
    	Bundle bundle = new Bundle();
    	bundle.putInt("orderType", orderType);
    	MyOrderFragment fragment = new MyOrderFragment();
    	fragment.setArguments(bundle);
    	return fragment;
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View bodyView = inflater.inflate(R.layout.fragment_myorder, container, false);

        mOrderListView = (ListView)bodyView.findViewById(R.id.order_list);
        mProgressBar = (ProgressBar)bodyView.findViewById(R.id.progress_bar);
        mProgressHint = (TextView)bodyView.findViewById(R.id.progress_hint);
        mRefreshView = (RefreshableView)bodyView.findViewById(R.id.refreshview);
        
        btnHome = (Button) bodyView.findViewById(R.id.btn_home);
        btnHome.setOnClickListener(this);
        mRefreshView.setRefreshEnabled(true);
        mRefreshView.setRefreshListener(this);
        mProgressLayout = (LinearLayout)bodyView.findViewById(R.id.cinema_progress);

        listViewAdapter = new OrderListAdapter(getActivity());
        listViewAdapter.setOnclickListener(this);
        listViewAdapter.setTimeoutListener(this);
        // The footer loading view is added before setAdapter. onScroll treats its appearance as
        // the signal to fetch the next page, and loadOrders removes it and re-adds it for each
        // page.
        loadingView = View.inflate(getActivity(), R.layout.loading_item, null);
        loadingView.setDrawingCacheEnabled(false);
        mOrderListView.addFooterView(loadingView);
		mOrderListView.setAdapter(listViewAdapter);
		mOrderListView.setOnScrollListener(this);

		mBottomBar = bodyView.findViewById(R.id.bottom_btn);
		mDelBtn =bodyView.findViewById(R.id.multi_delete_btn);
		mDelBtn.setOnClickListener(this);
		
        // The first load runs only when arguments are present; without them currentOrderType stays
        // -1 and the list stays empty until a refresh.
        Bundle bundle = getArguments();
        if(bundle != null)
        {
            currentOrderType = bundle.getInt("orderType",-1);
         	loadOrders(false, "", currentOrderType);
        }

        return bodyView;
    }
    
    

    /**
     * @brief 获取订单
     *
     * @param isReload 是否重新读取
     * @param maxId 查询id，如果为“”，则表示获取全部的订单
     * @param orderType 需要显示的类型 0为只显示未支付
     */
    private void loadOrders(final boolean isReload, String maxId, final int orderType)
    {
    	btnHome.setVisibility(View.GONE);
        // The full-screen loading view appears only when nothing is listed yet, so paging keeps
        // the existing rows visible.
        if (myOrders == null || myOrders.size() == 0) {// 首次loading需要显示loading界面。
            showLoadingView();
        }
        // A reload drops every cached order and resets the cursor, so the request asks for the
        // first page again.
        if (isReload) {
            myOrders.clear();
            maxId = maxOrderId = "";
        }
        isGettingMore = true;
        
        GetMyOrdersRequest request = new GetMyOrdersRequest(maxId,orderType);
        request.StartRequest(new RequestCallback() {
			public void onRequestComplete(NetworkResponse response) {
				dismissLoading();
				startTime = System.currentTimeMillis();
				mRefreshView.finishRefresh();
				isGettingMore = false;
				// Loading state is reset first, then a response for a different order type than
				// the one now shown is discarded before it touches the list.
				if(currentOrderType != orderType) {
					return;
				}
				// The footer is always removed here and is re-added only when the server reports
				// more records, so paging stops after the last page.
				mOrderListView.removeFooterView(loadingView);
	            mOrderListView.invalidate();
				if (response != null && response.isSuccess()) {
					if(response instanceof GetMyOrdersRequest.MyOrdersResponse) {
                        GetMyOrdersRequest.MyOrdersResponse res = (GetMyOrdersRequest.MyOrdersResponse)response;
		                if (res.getOrderList() != null
		                        && res.getOrderList().length > 0) {
		                    int count = res.getOrderList().length;
		                    for (int i = 0; i < count; i++) {
		                        Order one = res.getOrderList()[i];
		                        // For type 0, only orders with status "0" or "9" are kept. A page
		                        // whose orders are all filtered out adds nothing but still
		                        // advances the cursor.
		                        if(orderType == 0){
		                        	if(one.getOrderStatus().equals("0") || one.getOrderStatus().equals("9"))
		                        			myOrders.add(one);
		                        } else {
		                        	myOrders.add(one);
		                        }
		                    }
		                }
		                // Every successful page replaces the adapter's operation data, or clears
		                // it when the page carries none.
		                if(res.getOperationList()!= null && res.getOperationList().length>0){
		                    listViewAdapter.setOperationData(res.getOperationList());
		                }else{
		                    listViewAdapter.setOperationData(null);
		                }
		                isHasMoreOrder = res.isHasMoreRecord();
		                if (isHasMoreOrder) {
		                    mOrderListView.addFooterView(loadingView);
		                }
		                maxOrderId = res.getLastMaxRecordId();
		                if(maxOrderId == null){
		                	maxOrderId = "";
		                }
		                showData(isReload);
	                }
				}else{
					showErrorHint();
					toastShow(response, getFragmentString(R.string.error_fail_to_get_order));//弹框提示
				}
                // For types -1 and 0, the whole list is refolded after every response, whether it
                // succeeded or failed. Payable orders are expanded and all others collapsed, which
                // discards any folding the user did.
                if(orderType == -1 || orderType == 0){
                    for(int i= 0; i < myOrders.size(); i++)
                    {
                        Order order = myOrders.get(i);
                        if (order != null && order.canPay()) {
                            order.isFoldered = false;
                            continue;
                        }else if (order != null) {
                            order.isFoldered = true;
                            continue;
                        }
                     }
                    //更新数据
                    listViewAdapter.notifyDataSetChanged();
                }
			       
	       }
        });
    }
    
    /**
     * Replaces the list with the error hint and the home button; this is skipped once the fragment
     * has no activity.
     */
    private void showErrorHint() {
    	if (getActivity() != null) {
            btnHome.setVisibility(View.VISIBLE);
    		mOrderListView.setVisibility(View.GONE);
    		mProgressLayout.setVisibility(View.VISIBLE);
    		mProgressBar.setVisibility(View.GONE);
    		mProgressHint.setText(getFragmentString(R.string.error_fail_to_get_order));
    	}
    }
    
    /**
     * With no orders, shows the empty hint, clears the adapter and returns before the countdown
     * loop is started.
     */
    private void showData(boolean reload) {
    	if (myOrders == null || myOrders.size() == 0) {
            mOrderListView.setVisibility(View.GONE);
            mProgressLayout.setVisibility(View.VISIBLE);
            mProgressBar.setVisibility(View.GONE);
            mProgressHint.setText(getFragmentString(R.string.error_fail_no_order));
            listViewAdapter.setData(null);
            listViewAdapter.setOperationData(null);
            btnHome.setVisibility(View.VISIBLE);
            return;
        }else {
            btnHome.setVisibility(View.GONE);
    		mRefreshView.bringToFront();
            mOrderListView.setVisibility(View.VISIBLE);
            mProgressLayout.setVisibility(View.GONE);
        }

    
		
		// Removing pending messages first keeps exactly one countdown chain running, however many
		// pages have loaded.
		handler.removeMessages(ACTION_REFRESH);
		handler.sendEmptyMessageDelayed(ACTION_REFRESH, 100);

        // A reload swaps the adapter's data for myOrders outright; otherwise the accumulated
        // myOrders list is passed to addData.
        if (reload) {
            listViewAdapter.setData(null);
            listViewAdapter.notifyDataSetChanged();
            listViewAdapter.setData(myOrders);
            listViewAdapter.notifyDataSetInvalidated();
        } else {
            listViewAdapter.addData(myOrders);
            listViewAdapter.notifyDataSetChanged();
        }
    }
    
    /**
     * @brief 清除列表及编辑状态
     * 
     * */
    public void clear()
    {
    	isEditMode = false;
    	mBottomBar.setVisibility(View.GONE);
    	// Selections are cleared on the adapter's items before myOrders is emptied, while the
    	// adapter still holds them.
    	for( int i = 0; i < listViewAdapter.getCount(); i++ )
    	{
    		Order one = (Order) listViewAdapter.getItem(i);
    		one.setCheck(false);
    	}
    	myOrders.clear();
        listViewAdapter.setData(null);
	    listViewAdapter.setEdit(false);
	    listViewAdapter.notifyDataSetInvalidated();
	    // Re-enables the delete button with its normal background, the same state that onAction 2
	    // restores.
	    mDelBtn.setEnabled(true);
	    mDelBtn.setBackgroundResource(R.drawable.bg_btn_selector);
    }
    
    /**
     * 显示正在加载画面，隐藏其他画面
     */
    private void showLoadingView(){
        mOrderListView.setVisibility(View.GONE);
        mProgressLayout.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.VISIBLE);
        mProgressHint.setText(getFragmentString(R.string.loading));
    }

    @Override
    public void toastShow(NetworkResponse response,String msg)
    {
        String info = "";
        if (response != null) {
            info = response.getDebugInfo();
        }
        // 显示提示消息
    	if (checkState()) {
	        if(Tools.isEmpty(info)){
	            AlertMessage.show(getActivity(), msg);
	        }else{
	            AlertMessage.show(getActivity(), msg + info);
	        }
    	}
    }
    
    @Override
    public void onDestroy() {
    	super.onDestroy();
        if (handler != null) {
            // Drops pending countdown messages so the handler loop cannot outlive the fragment.
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

	@Override
	public void OnTimeout(Order order) {
        String HINT_TIMEOUT="";
		
		    if(order.getProductType() == Order.TYPE_SEAT)
		    	HINT_TIMEOUT = HINT_TIMEOUT_SEAT;
		    else
		    	HINT_TIMEOUT = HINT_TIMEOUT_COUPON;
	        //alert message
	        if(getActivity()!= null && !getActivity().isFinishing()){
	        //当当前是看待支付订单所在页面 时候才显示提示信息
		    	if(currentOrderType==0){
		    		new CustomAlertDialog.Builder(getActivity()).setTitle("提示").setMessage(HINT_TIMEOUT)
		    		.setPositiveButton("我知道了", null).create().show();
		    	}        
	        }
            return;

		
    }

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
	{
		Order order = (Order)listViewAdapter.getItem(position);
		order.isFoldered = !order.isFoldered;
		listViewAdapter.notifyDataSetChanged();
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) 
	{
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) 
	{
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) 
	{
        if (ListScrollUtils.isScrolledToBottom(view)) {
            if (!isGettingMore && isHasMoreOrder) {
                loadOrders(false, maxOrderId,currentOrderType);
            }
        }
	}

	@Override
	public void onRefresh(RefreshableView view)
	{
		loadOrders(true, "",currentOrderType);
		mDelBtn.setBackgroundResource(R.drawable.selector_bg_btn_black);
		mDelBtn.setEnabled(false);
	}

	@Override
	public void onClick(View v) 
	{
		if (v == mDelBtn) {
			// Collects the checked orders; when none are checked nothing happens.
			ArrayList<Order> itemList = new ArrayList<Order>();
			for( int i = 0; i < listViewAdapter.getCount(); i++ )
			{
				Order one= (Order) listViewAdapter.getItem(i);
				if( one.isCheck() )
				{
					itemList.add( one );
				}
			}
			if( itemList.size() > 0 )
			{
				preMultiDelete(itemList);
			}
		} else if(v.getTag(R.id.check) != null) {
			if(v.getTag(R.id.check) instanceof Order) {
				Order order = (Order)v.getTag(R.id.check);
				// In edit mode the tap toggles selection. Otherwise it works like an accordion:
				// every row is folded, then the tapped row takes the opposite of its earlier
				// state, so tapping an open row closes it.
				if( isEditMode )
	            {
					order.setCheck(!order.isCheck());
		        }

				else
				{
					boolean foldered = order.isFoldered;
					int count = listViewAdapter.getCount();
					for( int i = 0 ; i < count ; i++ )
					{
						Order one = (Order)listViewAdapter.getItem(i);
						one.isFoldered = true;
					}
					order.isFoldered = !foldered;
				}
				listViewAdapter.notifyDataSetChanged();
				
				// After any tap on a check view, the delete button is enabled only if at least one
				// order is checked.
				ArrayList<Order> itemList = new ArrayList<Order>();
				for( int i = 0; i < listViewAdapter.getCount(); i++ )
				{
					Order one= (Order) listViewAdapter.getItem(i);
					if( one.isCheck() )
					{
						itemList.add( one );
					}
				}
				if( itemList.size() > 0 )
				{
					mDelBtn.setBackgroundResource(R.drawable.bg_btn_selector);
					mDelBtn.setEnabled(true);
				} 
				else
				{
					mDelBtn.setBackgroundResource(R.drawable.selector_bg_btn_black);
					mDelBtn.setEnabled(false);
				}
				itemList.clear();
			}
		} else if (v == btnHome) {
            Intent intent = new Intent(getActivity(), MainActivity.class);
            // Sets a static flag on MainActivity before bringing it to the front with CLEAR_TOP.
            MainActivity.type_movie = true;
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
  	    	startActivity(intent);
        } else if (v.getId() == R.id.action) {
			if(v.getTag() != null && v.getTag() instanceof Order) {
				Order order = (Order)v.getTag();
                TextView button = (TextView)v;
                // The action is chosen from the button's displayed text, so the labels the adapter
                // sets must match these strings exactly.
                if("立即支付".equals(button.getText().toString()) 
                		|| "立即兑票".equals(button.getText().toString()))
                {
                	jumpToPayWebPage(order);
                	
                }else if("重新购票".equals(button.getText().toString()))
                {
					//跳转至影院详情页/团购详情/优惠券详情
                	if(order.getProductType() == Order.TYPE_SEAT){//座位票
						//分析
						MobileAnalysis.getInstance().addEvent("po","re_purchase","seat");
						Intent intent=new Intent(getActivity(),CinemaDetailV2Activity.class);
						intent.putExtra("firstMovieId", order.getMovieId());
						intent.putExtra("CINEMAID",order.getCinemaId());
						startActivity(intent);
                	}else if(order.getProductType() == Order.TYPE_GROUPBUY){//团购
						//分析
						MobileAnalysis.getInstance().addEvent("po","re_purchase","groupon");
						Intent intent = new Intent(getActivity(), GroupBuyDetailActivity.class);
						intent.putExtra("id", order.getProductId());
						startActivity(intent);
                	}else if(order.getProductType() == Order.TYPE_COUPON){//优惠券
						//分析
						MobileAnalysis.getInstance().addEvent("po","re_purchase","coupon");
						SaleInfo.couponReBuy(getActivity(),order.getProductId(),order.getCinemaName(),order.getCinemaId());
                	}
                }else if(!Tools.isEmailValid(button.getText().toString()))//默认为“重发送短信”
                {
                	// Any other label that is not an email address and contains the resend text
                	// starts a resend.
                	if(button.getText().toString().contains("重发送短信"))
                	{
	            		// The displayed resend count is lowered locally before the server answers.
	            		// "3" becomes "2", "0" stays "0" because of the clamp, and a value that
	            		// throws NumberFormatException is treated as 0.
	            		int count = 0;
	                   try
	                   {
	                	   count = Tools.strToInt(order.getMsgReSendCnt());
	                   }
	                   catch ( NumberFormatException e )
	                   {
	                   }
	                   count--;
	                   if( count < 0 )
	                   {
	                   	count = 0;
	                   }
	                   resendMsg(order);
	                   order.setMsgReSendCnt("" + count);
	                   listViewAdapter.notifyDataSetChanged();
                   }
                }
			}
		}else if(v.getId() == R.id.layout_order){//点击进入订单详情页面
			// The order is remembered in mLastOrder so a later onAction 3 can lower its resend
			// count. Then the detail screen opens through an ACTION_VIEW intent whose URI carries
			// the gorderId.
			Order order = (Order)v.getTag();
			if(order != null){//防止点击item时空指针
				mLastOrder = order;
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("movieticket163.appinterface://orderDetail?orderId="+order.getGorderId()));
				startActivity(intent);
			}
		}
	}

	/**
	 * Requests a message resend for the order id and reports the outcome only while checkState
	 * passes; the caller has already lowered the local count.
	 */
	private void resendMsg(Order order) {
		ResendShortMsgRequest request = new ResendShortMsgRequest(order.getOrderId());
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				if (checkState()) {
					 if (response != null && response.isSuccess()){//成功
						 AlertMessage.show(getActivity(), "发送成功");
					 } else {
	                    toastShow(response, "发送失败");
					 }
				}
			}
		});
	} 
	

	/**
	 * Fetches payment confirmation for the order's gorderId. On success with a payment object, the
	 * number of returned codes becomes the usable code count, and the object is serialized to JSON
	 * for OrderCommitActivity with rePay set. On failure the toast shows only the debug info,
	 * because msg is empty.
	 */
	private void jumpToPayWebPage(final Order order) {
		showLoading("正在跳转支付页面...");
		PayConfirmInfoRequest request = new PayConfirmInfoRequest(order.getGorderId());
		request.StartRequest(new RequestCallback() {

			@Override
			public void onRequestComplete(NetworkResponse response) {
				dismissLoading();
				if(response != null && response.isSuccess()){
				    PayConfirmInfoRequest$PayConfirmInfoResponse res = (PayConfirmInfoRequest$PayConfirmInfoResponse) response;
	                OrderPayVo payVo = res.getOrderPayVo();
	                if (payVo != null) {
	                    if(res.getCodeList() != null){
	                        payVo.setCanUseCodeNum(res.getCodeList().length);
	                    }
	                    String ticketJson = JsonSerializer.getInstance().serialize(payVo);
	                    Intent intent = new Intent(getActivity(), OrderCommitActivity.class);
	                    intent.putExtra("rePay",true);
		                intent.putExtra("data",ticketJson);
		                startActivity(intent);
	                }
				}else{
					toastShow(response, "");
				}
			}
		});
	}
	
	/**
	 * The order most recently opened from a row; only onAction 3 reads it.
	 */
	private Order mLastOrder;
    @Override
    public void onAction(int action, Object extData) {
		if(action == 1) {//编辑
			isEditMode = true;
			// Entering edit mode hides dividers, folds every row and keeps delete disabled until a
			// row is checked.
			mOrderListView.setDivider(null);
			mDelBtn.setEnabled(false);
			mBottomBar.setVisibility(View.VISIBLE);
            for(int i = 0; i < listViewAdapter.getCount(); i++)
            {
                Order one = (Order) listViewAdapter.getItem(i);
                one.isFoldered = true;
            }
			
			mDelBtn.setBackgroundResource(R.drawable.selector_bg_btn_black);
			listViewAdapter.setEdit(true);
	        listViewAdapter.notifyDataSetInvalidated();

		} else if(action == 2) {//取消
			isEditMode = false;
			mBottomBar.setVisibility(View.GONE);
			for(int i = 0; i < listViewAdapter.getCount(); i++)
	        {
	            Order one = (Order) listViewAdapter.getItem(i);
	            one.setCheck(false);
	        }
			mDelBtn.setEnabled(true);
			mDelBtn.setBackgroundResource(R.drawable.bg_btn_selector);
			listViewAdapter.setEdit(false);
			listViewAdapter.notifyDataSetInvalidated();
		} else if(action == 3){//重发短信
			if(mLastOrder != null){
				// Lowers the stored count by one, so "2" becomes "1".
				int count = Tools.strToInt(mLastOrder.getMsgReSendCnt());
				count--;
				if (count < 0) {
					count = 0;
				}
				mLastOrder.setMsgReSendCnt("" + count);
			}
		} else if (action == 4) {
			loadOrders(true, "", currentOrderType);
		}
	}
	
	/**
	 * Asks for confirmation, then joins the selected order ids with commas and passes them to
	 * deleteOrders. Exceptions raised while building or showing the dialog are swallowed.
	 */
	private void preMultiDelete( final ArrayList<Order> itemList )
	{
		try
		{
			new CustomAlertDialog.Builder( getActivity() )
			.setTitle( getFragmentString(R.string.delete_item) )
			.setMessage( "是否要删除这些订单？" )
			.setPositiveButton( getFragmentString(R.string.ok) , new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					String orderid = "";
					for( Order order : itemList )
					{
						orderid += order.getOrderId();
						orderid += ",";
					}
					
					if( orderid.length() > 0 )
					{
						// Strips the trailing comma, so ids A and B build "A,B," and become "A,B".
						orderid = orderid.substring(0, orderid.length()-1 );
						deleteOrders(orderid);
					}
				}
			})
			.setNegativeButton(getFragmentString(R.string.cancel), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				}
			})
			.create().show();
		}
		catch ( Exception e )
		{
		}
	}
	
	/**
	 * Does nothing for an empty id string. On success it confirms, reloads the first page and
	 * resets the delete button background; failures are reported only while checkState passes.
	 */
	private void deleteOrders( String orderIds )
	{
		if( Tools.isEmpty( orderIds ) )
		{
			return;
		}
		showLoading("正在删除订单...");
		DelOrderRequest request = new DelOrderRequest( orderIds );
		request.StartRequest( new RequestCallback() {
			@Override
			public void onRequestComplete(NetworkResponse response) 
			{
				dismissLoading();
				if( checkState() )
				{
					if( response != null && response.isSuccess() )
					{
						AlertMessage.show( getActivity(), "删除订单成功" );
						loadOrders(true, "", currentOrderType);
						mDelBtn.setBackgroundResource(R.drawable.selector_bg_btn_black);
					} 
					else
					{
						toastShow(response, "删除订单失败");
					}
				}
				
			}
		});
	}
   
}
