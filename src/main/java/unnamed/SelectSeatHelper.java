package unnamed;

import com.netease.movie.activities.SelectSeatActivity;

/**
 * Seat listener bound to the activity; it holds the activity reference only.
 */
public final class SelectSeatHelper
    implements SelectSeatListener
{
    final SelectSeatActivity activity;

    public SelectSeatHelper(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }
}
