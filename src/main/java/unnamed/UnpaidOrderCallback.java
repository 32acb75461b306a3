package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.GetUnpaidOrdersRequest;

public final class UnpaidOrderCallback implements RequestCallback {

	final MainActivity activity;
	int orderCount;
    int orderCount1;
    int orderCount2;
    int orderCount3;

	public UnpaidOrderCallback(MainActivity activity) {
		this.activity = activity;
		this.orderCount = -1;
		this.orderCount1 = -1;
        this.orderCount2 = -1;
        this.orderCount3 = -1;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response != null && response.isSuccess() && response instanceof GetUnpaidOrdersRequest.UnpaidOrderResponse) {
			GetUnpaidOrdersRequest.UnpaidOrderResponse unpaidResponse = (GetUnpaidOrdersRequest.UnpaidOrderResponse) response;
			orderCount = unpaidResponse.getCnt();
			if (unpaidResponse.getCntList() != null && unpaidResponse.getCntList().length == 3) {
			    orderCount1 = unpaidResponse.getCntList()[0];
			    orderCount2 = unpaidResponse.getCntList()[1];
			    orderCount3 = unpaidResponse.getCntList()[2];
			}
		}
        MainActivity.getHandler(activity).postDelayed(new OrderCountBroadcastTask(this), 100);
	}
}
