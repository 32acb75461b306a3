/*
 * Runnable that makes the activity's seat view resize itself. It does nothing when the activity
 * has no seat view yet.
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatResizeRunnable2
    implements Runnable
{
    final SelectSeatActivity activity;

    public SelectSeatResizeRunnable2(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public final void run()
    {
        if(SelectSeatActivity.getSeatView(activity) != null)
            SelectSeatActivity.getSeatView(activity).reSize();
    }
}
