/*
 * Positive-button handler of the delete confirmation: it joins the chosen orders' IDs and sends
 * one delete request, whose result DeleteOrderCallback handles.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.document.Order;
import com.netease.movie.requests.DelOrderRequest;

import java.util.ArrayList;

final class ConfirmDeleteListener implements DialogInterface.OnClickListener {

	private final ArrayList<Order> orders;
	private final MyOrderFragment fragment;
	
	ConfirmDeleteListener(MyOrderFragment fragment, ArrayList<Order> ncs) {
		this.fragment = fragment;
		this.orders = ncs;
	}
	
	@Override
	public final void onClick(final DialogInterface arg0, final int arg1) {
        // Each ID is followed by a comma, so IDs 12 and 34 give "12,34,"; the substring below
        // drops the final comma to give "12,34".
        String deleteIds = "";
        for (final Order order : orders) {
            deleteIds += order.getOrderId();
            deleteIds += ",";
        }
        // An empty list leaves the string empty, so no request is sent.
        if (deleteIds.length() > 0) {
            deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
            if (!StringUtils.isEmpty(deleteIds)) {
                final DelOrderRequest delOrderRequest = new DelOrderRequest(deleteIds);
                fragment.showLoading("正在删除订单...", delOrderRequest);
                delOrderRequest.StartRequest(new DeleteOrderCallback(fragment));
            }
        }
	}
}
