/*
 * Gives the display names of one cell in the activity's seat matrix, which is indexed
 * [row][column].
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.document.SeatInfoVo;

public final class SelectSeatHelper
    implements SelectSeatListener
{
    final SelectSeatActivity activity;

    public SelectSeatHelper(SelectSeatActivity selectseatactivity)
    {
        activity = selectseatactivity;
    }

    @Override
    public String[] getSeatName(int row, int column)
    {
        SeatInfoVo.SeatInfo[][] seats = SelectSeatActivity.getSeatInfos(activity);
        // A missing matrix, an out-of-range row or column, or an empty cell returns null instead
        // of throwing. For a valid cell with row id 5 and column id 12, the result is two strings:
        // 5 and 12, each followed by its fixed suffix.
        if (seats == null || row < 0 || row >= seats.length || column < 0 || column >= seats[row].length
                || seats[row][column] == null)
            return null;
        SeatInfoVo.SeatInfo seat = seats[row][column];
        return new String[] { seat.getRowId() + "排", seat.getColumnId() + "座" };
    }
}
