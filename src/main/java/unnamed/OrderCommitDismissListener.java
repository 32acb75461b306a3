/*
 * However the dialog is dismissed, the order page sets result code 2000 and finishes.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitDismissListener implements DialogInterface.OnDismissListener {
	final OrderCommitActivity activity;
	
	public OrderCommitDismissListener(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.setResult(2000);
		activity.finish();
	}
}
