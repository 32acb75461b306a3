/*
 * Sorts Cinema objects by descending grade. It parses each getGrade() string with
 * StringUtils.toFloat before comparing them. The stored fragment is not used by compare.
 */
package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

public final class CinemaGradeComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaGradeComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    /**
     * The signs are the reverse of the distance comparator: grades 8.5 and 7.0 return -1, so the
     * higher grade sorts first, and equal grades return 0.
     */
    public final int compare(Object first, Object second)
    {
        float firstGrade = StringUtils.toFloat(((Cinema)first).getGrade());
        float secondGrade = StringUtils.toFloat(((Cinema)second).getGrade());
        if (firstGrade < secondGrade) {
            return 1;
        }
        if (firstGrade > secondGrade) {
            return -1;
        }
        return 0;
    }
}
