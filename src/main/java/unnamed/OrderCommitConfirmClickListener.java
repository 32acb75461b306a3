/*
 * Confirm handler for leaving the order page: it broadcasts the order-refresh action, sets result
 * code 2000, finishes the activity and records a click event.
 */
package unnamed;

import com.netease.movie.context.AppContext;
import android.content.DialogInterface;
import android.content.Intent;

import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitConfirmClickListener implements
		DialogInterface.OnClickListener {
	final OrderCommitActivity activity;
	
	public OrderCommitConfirmClickListener(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Intent refreshIntent = new Intent(
                "come.netease.movie.ORDER_REFRESH");
        activity.sendBroadcast(refreshIntent);
        activity.setResult(2000);
        activity.finish();
        
        // finish() doesn't end this method, so the event is still recorded after the activity
        // starts closing.
        AppContext.getInstance().getEventWatcher()
				.addEvent("click_count", "支付页返回");
	}
}
