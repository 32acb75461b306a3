/*
 * Dialog button handler for the order page whose click has no effect of its own; anything that
 * follows the press is done by the dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitNoopClickListener implements
		DialogInterface.OnClickListener {
	final OrderCommitActivity activity;
	
	public OrderCommitNoopClickListener(OrderCommitActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		//  do nothing
	}
}
