/*
 * Sorts Cinema objects by ascending getPriceFloat() and puts zero prices last. The fragment field
 * is not used by compare.
 */
package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

import java.util.Comparator;

public final class CinemaPriceComparator
        implements Comparator
{
    final TabTicketsCinemaFragment fragment;

    public CinemaPriceComparator(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
    {
        this.fragment = paramTabTicketsCinemaFragment;
    }

    public final int compare(Object first, Object second)
    {
        float firstPrice = ((Cinema)first).getPriceFloat();
        float secondPrice = ((Cinema)second).getPriceFloat();
        // A zero price overrides the normal order: prices 0 and 35 return 1, so the zero-priced
        // cinema sorts after the other. Prices 20 and 35 return -1. Two equal prices, including
        // two zeros, return 0.
        if (firstPrice != secondPrice)
        {
            if ((firstPrice == 0.0F) && (secondPrice != 0.0F)) {
                return 1;
            }
            if ((secondPrice == 0.0F) && (firstPrice != 0.0F)) {
                return -1;
            }
            if (firstPrice < secondPrice) {
                return -1;
            }
            if (firstPrice > secondPrice) {
                return 1;
            }
        }
        return 0;
    }
}
