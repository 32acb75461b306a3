/*
 * Closes the order commit screen after OrderCommitPayInfoCallback's error dialog is dismissed,
 * setting result 2000 before finish so the caller receives that code.
 */
package unnamed;

import android.content.DialogInterface;

final class OrderCommitPayInfoDismissListener implements DialogInterface.OnDismissListener {
    final OrderCommitPayInfoCallback owner;

    OrderCommitPayInfoDismissListener(final OrderCommitPayInfoCallback arg) {
        super();
        this.owner = arg;
    }

    @Override
    public final void onDismiss(final DialogInterface dialog) {
        this.owner.activity.setResult(2000);
        this.owner.activity.finish();
    }
}
