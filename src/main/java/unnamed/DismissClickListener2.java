package unnamed;

import android.app.Dialog;
import android.view.View;

final class DismissClickListener2 implements View.OnClickListener {
    final VersionUpdateDialog owner;
    final Dialog dialog;

    DismissClickListener2(VersionUpdateDialog owner, Dialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }


    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
