/*
 * Closes the order page once the timeout dialog is dismissed, setting result code 2000 on the
 * activity held by the owning OrderTimeoutRunnable.
 */
package unnamed;

import android.content.DialogInterface;

final class OrderTimeoutDismissListener implements DialogInterface.OnDismissListener {
	final OrderTimeoutRunnable owner;
	
	OrderTimeoutDismissListener(OrderTimeoutRunnable owner) {
		this.owner = owner;
	}
	

	@Override
	public final void onDismiss(DialogInterface dialog) {
		owner.activity.setResult(2000);
        owner.activity.finish();
	}
}
