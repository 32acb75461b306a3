/*
 * Sorts Cinema objects by ascending distance. It parses each getDistance() string with
 * StringUtils.toFloat before comparing them. The stored fragment is never read by compare.
 */
package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

public final class CinemaDistanceComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaDistanceComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    /**
     * Parsed distances 0.5 and 2.0 return -1, so the nearer cinema comes first, and equal values
     * return 0. This is a raw Comparator, so an argument that is not a Cinema throws
     * ClassCastException at the cast.
     */
    public final int compare(Object first, Object second)
    {
        float firstDistance = StringUtils.toFloat(((Cinema)first).getDistance());
        float secondDistance = StringUtils.toFloat(((Cinema)second).getDistance());
        if (firstDistance < secondDistance) {
            return -1;
        }
        if (firstDistance > secondDistance) {
            return 1;
        }
        return 0;
    }
}
