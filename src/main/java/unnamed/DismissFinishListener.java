/*
 * Finishes the translucent plugin activity whenever the dialog this listener is set on is
 * dismissed, which on Android also happens after a cancel.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.PluginTranslucentActivity;

public final class DismissFinishListener implements DialogInterface.OnDismissListener {
    final PluginTranslucentActivity activity;

    public DismissFinishListener(PluginTranslucentActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        this.activity.finish();
    }
}
