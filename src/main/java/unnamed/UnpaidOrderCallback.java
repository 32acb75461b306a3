/*
 * Takes the unpaid-order reply, keeps its total and per-kind counts in fields, and always posts an
 * OrderCountBroadcastTask 100 ms later that broadcasts them.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.GetUnpaidOrdersRequest;

public final class UnpaidOrderCallback implements RequestCallback {

	final MainActivity activity;
	int orderCount;
    int seatCount;
    int couponCount;
    int grouponCount;

	public UnpaidOrderCallback(MainActivity activity) {
		this.activity = activity;
		// -1 marks a count not yet received and is what gets broadcast after a failed request.
		this.orderCount = -1;
		this.seatCount = -1;
        this.couponCount = -1;
        this.grouponCount = -1;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response != null && response.isSuccess() && response instanceof GetUnpaidOrdersRequest.UnpaidOrderResponse) {
			GetUnpaidOrdersRequest.UnpaidOrderResponse unpaidResponse = (GetUnpaidOrdersRequest.UnpaidOrderResponse) response;
			orderCount = unpaidResponse.getCnt();
			// The per-kind counts are taken only from a list of exactly three entries; otherwise
			// they keep their earlier values.
			if (unpaidResponse.getCntList() != null && unpaidResponse.getCntList().length == 3) {
			    seatCount = unpaidResponse.getCntList()[0];
			    couponCount = unpaidResponse.getCntList()[1];
			    grouponCount = unpaidResponse.getCntList()[2];
			}
		}
        MainActivity.getHandler(activity).postDelayed(new OrderCountBroadcastTask(this), 100);
	}
}
