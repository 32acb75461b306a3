/*
 * Finishes the translucent plugin activity when the dialog this listener is set on is cancelled,
 * so the activity ends along with that dialog.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.PluginTranslucentActivity;

public final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final PluginTranslucentActivity activity;

    public CancelFinishListener(PluginTranslucentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        this.activity.finish();
    }
}
