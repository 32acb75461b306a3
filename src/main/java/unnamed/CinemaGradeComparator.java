package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

/**
 * Orders cinemas by grade, highest first.
 */
public final class CinemaGradeComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaGradeComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    public final int compare(Object paramObject1, Object paramObject2)
    {
        // Both grades are parsed as floats; the result of an unparsable grade depends on
        // StringUtils.toFloat.
        float f1 = StringUtils.toFloat(((Cinema)paramObject1).getGrade());
        float f2 = StringUtils.toFloat(((Cinema)paramObject2).getGrade());
        if (f1 < f2) {
            return 1;
        }
        if (f1 > f2) {
            return -1;
        }
        return 0;
    }
}
