package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

/**
 * Orders cinemas by ascending price, with price 0 placed after every priced cinema.
 */
public final class CinemaPriceComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaPriceComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    public final int compare(Object paramObject1, Object paramObject2)
    {
        float f1 = ((Cinema)paramObject1).getPriceFloat();
        float f2 = ((Cinema)paramObject2).getPriceFloat();
        if (f1 != f2)
        {
            // Zero sorts last; two zero prices compare equal through the outer check.
            if ((f1 == 0.0F) && (f2 != 0.0F)) {
                return 1;
            }
            if ((f2 == 0.0F) && (f1 != 0.0F)) {
                return -1;
            }
            if (f1 < f2) {
                return -1;
            }
            if (f1 > f2) {
                return 1;
            }
        }
        return 0;
    }
}
