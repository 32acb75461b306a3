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
			MyOrdersResponse res2 = (MyOrdersResponse) response;
			Log.info("MyOrderFragmentActivity", "onRequestComplete");
			if(res2.getOrderStatus().equals("0")){
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(0, true);
			}else if(res2.getOrderStatus().equals("4")){
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(1, true);
			}else{
				MyOrderFragmentActivity.getViewPager(activity).setCurrentItem(2, true);
			}
		}
	}

}
