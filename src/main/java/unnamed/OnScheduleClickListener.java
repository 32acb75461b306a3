/*
 * Receives a tapped cinema and its schedule, which is null for taps on the row or the more cell.
 */
package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieSchedule;

public interface OnScheduleClickListener {

    public void onScheduleClick(Cinema cinema, MovieSchedule ms);
}
