package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

/**
 * When the dialog is cancelled, orientation is handed back to the system.
 */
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
        // -1 is SCREEN_ORIENTATION_UNSPECIFIED, releasing any orientation lock set earlier.
        activity.setRequestedOrientation(-1);
    }
}
