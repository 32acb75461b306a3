/*
 * Button handler for seat-selection dialogs. Its onClick body is empty, so a click runs no code of
 * its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatNoopClickListener
    implements DialogInterface.OnClickListener
{
    final SelectSeatActivity activity;

    public SelectSeatNoopClickListener(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
