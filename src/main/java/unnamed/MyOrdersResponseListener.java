package unnamed;

import com.common.log.Log;
import com.netease.movie.activities.MyOrderFragmentActivity;
import com.netease.movie.requests.GetMyOrdersRequest.MyOrdersResponse;

public final class MyOrdersResponseListener implements RequestCallback {

	public MyOrdersResponseListener(MyOrderFragmentActivity activity) {
		super();
		this.activity = activity;
	}

	final MyOrderFragmentActivity activity;
	
	@Override
	public void onRequestComplete(NetworkResponse response) {

		if (response == null || (!response.isSuccess()) || !(response instanceof MyOrdersResponse)) {
			return;
		}
		else {
			MyOrdersResponse ordersResponse = (MyOrdersResponse) response;
			Log.info("MyOrderFragmentActivity", "onRequestComplete");
			if(ordersResponse.getOrderStatus().equals("0")){
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(0, true);
			}else if(ordersResponse.getOrderStatus().equals("4")){
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(1, true);
			}else{
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(2, true);
			}
		}
	}

}
