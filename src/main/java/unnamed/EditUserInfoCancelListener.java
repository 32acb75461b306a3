/*
 * Dialog button handler for the user-info screen whose click does nothing, so the button has no
 * effect beyond what the dialog itself does.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.EditUserInfoActivity;

public final class EditUserInfoCancelListener implements android.content.DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;

    public EditUserInfoCancelListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
