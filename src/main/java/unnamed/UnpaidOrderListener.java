/*
 * Collects unpaid-order counts from a request response and then schedules UnpaidOrderBroadcaster
 * on the activity's handler to publish them 100 ms later.
 */
package unnamed;

import com.netease.movie.activities.TabMineActivity;
import com.netease.movie.requests.GetUnpaidOrdersRequest.UnpaidOrderResponse;

public final class UnpaidOrderListener implements RequestCallback {
    final TabMineActivity activity;

    int firstCount;
    int secondCount;
    int thirdCount;
    int totalCount;

    public UnpaidOrderListener(final TabMineActivity tabmine) {
        this.activity = tabmine;
        // -1 marks a count that no response has delivered
        totalCount = -1;
        firstCount = -1;
        secondCount = -1;
        thirdCount = -1;
    }

    public void onRequestComplete(final NetworkResponse response) {
        if (response != null && response.isSuccess() && (response instanceof UnpaidOrderResponse)) {
            UnpaidOrderResponse unpaidorderresponse = (UnpaidOrderResponse) response;
            totalCount = unpaidorderresponse.getCnt();
            // The three sub-counts change only when the list has exactly three entries. Otherwise
            // they keep their previous values, -1 before any such response, while totalCount still
            // updates on any successful response of this type.
            if (unpaidorderresponse.getCntList() != null && unpaidorderresponse.getCntList().length == 3) {
                firstCount = unpaidorderresponse.getCntList()[0];
                secondCount = unpaidorderresponse.getCntList()[1];
                thirdCount = unpaidorderresponse.getCntList()[2];
            }
        }
        // The broadcast is posted even after a failed or null response, so receivers then get the
        // last known counts, or -1.
        TabMineActivity.getHandler(activity).postDelayed(new UnpaidOrderBroadcaster(this), 100L);
    }
}
