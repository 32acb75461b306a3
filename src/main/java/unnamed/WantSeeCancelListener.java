/*
 * Dialog button handler for the want-see screen whose click does nothing, so the button has no
 * effect beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.IWantSeeAcitivity;

public final class WantSeeCancelListener implements android.content.DialogInterface.OnClickListener {
    final IWantSeeAcitivity activity;

    public WantSeeCancelListener(IWantSeeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
    }
}
