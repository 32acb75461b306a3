/*
 * Cancel listener for dialogs on the seat-selection screen. When the dialog is cancelled, it sets
 * the activity's requested orientation back to unspecified, so the system picks the orientation
 * again.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.ActivityInfo;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatCancelListener
    implements DialogInterface.OnCancelListener
{
    final SelectSeatActivity activity;

    public SelectSeatCancelListener(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public final void onCancel(DialogInterface dialoginterface)
    {
        // Releases any orientation lock set earlier.
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
    }
}
