/*
 * Applies one page of the order-list response to MyOrderFragment. It first resets the fragment's
 * loading state, then drops the response if the fragment has switched to another order type.
 * Otherwise it appends the page's orders, stores the paging cursor and whether more pages exist,
 * and switches between the list and the empty or error hint. For order types -1 and 0, orders that
 * can be paid are then expanded and the rest folded.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.document.Order;
import com.netease.movie.document.Order.Operation;
import com.netease.movie.requests.GetMyOrdersRequest.MyOrdersResponse;

import com.netease.movie.requests.GetMyOrdersRequest;
import java.util.ArrayList;

final class GetMyOrdersCallback implements RequestCallback {
	
	/**
	 * Order type the request was made for, compared with the fragment's current type to spot stale
	 * responses.
	 */
	final private int orderType;
	/**
	 * True when loadOrders cleared the list before this request; chooses how the adapter is given
	 * the orders.
	 */
	final private boolean refreshing;
	final private MyOrderFragment fragment;
	
	GetMyOrdersCallback(MyOrderFragment fragment, int orderType, boolean refreshing) {
		this.fragment = fragment;
		this.orderType = orderType;
		this.refreshing = refreshing;
	}

	@Override
	public final void onRequestComplete(final NetworkResponse response) {
        // 隐藏loading...
        fragment.dismissLoading();
        // These resets run before the type check, so even a stale response lets onScroll start the
        // next load.
        fragment.lastRefreshTime = System.currentTimeMillis();
        fragment.refreshableView.finishRefresh();
        fragment.loading = false;
        // 请求到的结果类型是本fragment需要的
        if (fragment.orderType == orderType) {
            // The footer is removed here and re-added only when more pages exist, so repeated
            // responses do not stack footers.
            fragment.orderListView.removeFooterView(fragment.loadingFooter);
            fragment.orderListView.invalidate();
            if (response != null && response.isSuccess()) {
                // 成功获取到订单信息
                if (response instanceof GetMyOrdersRequest.MyOrdersResponse) {
                    GetMyOrdersRequest.MyOrdersResponse myOrdersResponse = (GetMyOrdersRequest.MyOrdersResponse) response;
                    if (myOrdersResponse.getOrderList() != null && myOrdersResponse.getOrderList().length > 0) {
                        for (Order order : myOrdersResponse.getOrderList()) {
                            // 过滤订单
                            if (orderType == 0) {
                                if (order.getOrderStatus().equals("0") || order.getOrderStatus().equals("9")) {
                                    // Orders are appended, so pages accumulate; a refreshing load
                                    // emptied the list in loadOrders beforehand.
                                    fragment.orders.add(order);
                                }
                            } else {
                                fragment.orders.add(order);
                            }
                        }
                    }
                    
                    if (myOrdersResponse.getOperationList() != null && myOrdersResponse.getOperationList().length > 0) {
                        fragment.adapter.setOperations(myOrdersResponse.getOperationList());
                    } else {
                        fragment.adapter.setOperations((Order.Operation[]) null);
                    }
                    
                    fragment.hasMore = myOrdersResponse.isHasMoreRecord();
                    if (fragment.hasMore) {
                        fragment.orderListView.addFooterView(fragment.loadingFooter);
                    }
                    
                    // This cursor is what onScroll passes to loadOrders for the next page; null is
                    // turned into "" here.
                    fragment.lastMaxRecordId = myOrdersResponse.getLastMaxRecordId();
                    if (fragment.lastMaxRecordId == null) {
                        fragment.lastMaxRecordId = "";
                    }
                    
                    // 订单为空？
                    if (fragment.orders == null || fragment.orders.size() == 0) {
                        fragment.orderListView.setVisibility(View.GONE);
                        fragment.progressContainer.setVisibility(View.VISIBLE);
                        fragment.progressBar.setVisibility(View.GONE);
                        fragment.progressHint.setText(fragment.getStringSafe(R.string.error_fail_no_order));
                        
                        fragment.adapter.setOrders((ArrayList<Order>) null);
                        fragment.adapter.setOperations((Order.Operation[]) null);
                        
                        fragment.homeButton.setVisibility(View.VISIBLE);
                        fragment.refreshButton.setVisibility(View.GONE);
                    } else {
                        fragment.homeButton.setVisibility(View.GONE);
                        fragment.refreshButton.setVisibility(View.GONE);
                        fragment.refreshableView.bringToFront();
                        fragment.orderListView.setVisibility(View.VISIBLE);
                        fragment.progressContainer.setVisibility(View.GONE);
                        // Any pending message 1000 is dropped first, so rapid responses leave only
                        // one, delayed by 100 ms.
                        fragment.handler.removeMessages(1000);
                        fragment.handler.sendEmptyMessageDelayed(1000, 100);
                        
                        // On a refresh the adapter is emptied and notified before getting the list
                        // and being invalidated, dropping old rows; a page load hands the list to
                        // refreshOrders instead.
                        if (refreshing) {
                            fragment.adapter.setOrders((ArrayList<Order>) null);
                            fragment.adapter.notifyDataSetChanged();
                            fragment.adapter.setOrders(fragment.orders);
                            fragment.adapter.notifyDataSetInvalidated();
                        } else {
                            fragment.adapter.refreshOrders(fragment.orders);
                            fragment.adapter.notifyDataSetChanged();
                        }
                    }
                }
            } else {
                // The view changes need the activity; showError makes its own alive check.
                if (fragment.getActivity() != null) {
                    fragment.refreshButton.setVisibility(View.VISIBLE);
                    fragment.homeButton.setVisibility(View.GONE);
                    fragment.orderListView.setVisibility(View.GONE);
                    fragment.progressContainer.setVisibility(View.VISIBLE);
                    fragment.progressBar.setVisibility(View.GONE);
                    fragment.progressHint.setText(fragment.getStringSafe(R.string.error_fail_to_get_order));
                }
                fragment.showError(response, fragment.getStringSafe(R.string.error_fail_to_get_order));
            }
            
            // 可支付的订单展开，其余折叠
            if (orderType == -1 || orderType == 0) {
                for (int i = 0; i < fragment.orders.size(); i++) {
                    final Order order = fragment.orders.get(i);
                    if (order != null && order.canPay()) {
                        order.isFoldered = false;
                    } else if (order != null){
                        order.isFoldered = true;
                    }
                }
                fragment.adapter.notifyDataSetChanged();
            }
        }
    }

}
