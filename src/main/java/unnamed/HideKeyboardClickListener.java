/*
 * Click handler that closes the edit dialog and hides the soft keyboard. It identifies the input
 * window by the window token of the dialog's container view.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import com.netease.movie.activities.EditUserInfoActivity;

public final class HideKeyboardClickListener implements android.view.View.OnClickListener {
    final EditUserInfoActivity activity;
    final Dialog dialog;
    final ViewGroup container;

    public HideKeyboardClickListener(EditUserInfoActivity activity, Dialog dialog, ViewGroup container) {
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
        // The container is kept here only to supply this token.
        activity.hideKeyboardFromToken(container.getWindowToken());
    }
}
