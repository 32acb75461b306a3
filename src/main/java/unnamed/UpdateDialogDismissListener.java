/*
 * Click handler that closes the dialog it was built with on every click, whichever view was
 * clicked.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

final class UpdateDialogDismissListener implements View.OnClickListener {
    final VersionUpdateDialog owner;
    final Dialog dialog;

    UpdateDialogDismissListener(VersionUpdateDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
