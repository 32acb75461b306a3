/*
 * Forwards taps in a cinema row to the adapter's OnScheduleClickListener. A view with an Integer
 * tag is a showtime cell and the tag is its index; any other view, such as the row itself, uses
 * count. Only an index below ticketCount resolves to a ticket's schedule, so the row and the
 * trailing more cell report a null schedule. The adapter's listener is read at tap time, and a
 * missing listener is only logged.
 */
package unnamed;

import android.view.View;

import com.common.log.Log;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieSchedule;

final class ScheduleItemClickListener implements android.view.View.OnClickListener {

    @Override
    public final void onClick(View v) {
        int index = count;
        if (v.getTag() instanceof Integer) {
            index = (Integer) (v.getTag());
        }
        MovieSchedule schedule = null;
        if (index < ticketCount) {
            schedule = cinema.getTicketList().get(index);
        }
        if (adapter.scheduleClickListener == null) {
            Log.error("CinemaFilterListAdapter", "No OnScheduleClickListener registered");
        } else {
            adapter.scheduleClickListener.onScheduleClick(cinema, schedule);
        }
    }

    final CinemaFilterAdapter adapter;
    final int count;
    final Cinema cinema;
    final int ticketCount;

    ScheduleItemClickListener(CinemaFilterAdapter filterAdapter, int itemCount, int ticketSize, Cinema scheduleCinema) {
        super();
        adapter = filterAdapter;
        count = itemCount;
        ticketCount = ticketSize;
        cinema = scheduleCinema;
    }
}
