package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

/**
 * Orders cinemas by distance, nearest first, comparing parsed distance strings.
 */
public final class CinemaDistanceComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaDistanceComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    public final int compare(Object paramObject1, Object paramObject2)
    {
        float f1 = StringUtils.toFloat(((Cinema)paramObject1).getDistance());
        float f2 = StringUtils.toFloat(((Cinema)paramObject2).getDistance());
        if (f1 < f2) {
            return -1;
        }
        if (f1 > f2) {
            return 1;
        }
        return 0;
    }
}
