/*
 * Negative-button handler for the order-delete confirmation dialog; its click does nothing, so
 * cancelling leaves every order unchanged.
 */
package unnamed;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	private final MyOrderFragment fragment;
	
	CancelClickListener(MyOrderFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
    public final void onClick(final DialogInterface dialog, final int arg1) {
        // 取消
    }
}
