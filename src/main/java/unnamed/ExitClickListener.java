/*
 * Negative button of the forced update dialog; declining the update finishes the owner's activity.
 */
package unnamed;

import android.content.DialogInterface;

final class ExitClickListener implements DialogInterface.OnClickListener {
    final VersionUpdateDialog owner;

    ExitClickListener(VersionUpdateDialog owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.activity.finish();
    }
}
