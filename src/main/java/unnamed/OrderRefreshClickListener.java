/*
 * Acts as the OK button of the order notice in OrderConfirmCallback; it ends the edit screen and
 * passes on whether the server asked for a seat refresh.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderEditActivity;
import com.netease.movie.requests.LocalComfirmRequest.LocalOrderConfirmResponse;

final class OrderRefreshClickListener implements DialogInterface.OnClickListener {
    final OrderConfirmCallback outer;
    final LocalOrderConfirmResponse response;

    OrderRefreshClickListener(OrderConfirmCallback outer, LocalOrderConfirmResponse localOrderConfirmResponse) {
        this.outer = outer;
        this.response = localOrderConfirmResponse;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only a needRefreshSeat value of exactly 1 counts as true; any other value passes false.
        OrderEditActivity.finishWithResult(this.outer.activity, this.response.getNeedRefreshSeat() == 1);
    }
}
