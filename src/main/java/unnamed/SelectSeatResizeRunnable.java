/*
 * When run, asks the activity's seat view to resize itself, and does nothing if the activity has
 * no seat view.
 */
package unnamed;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatResizeRunnable implements Runnable {
   final SelectSeatActivity activity;

   public SelectSeatResizeRunnable(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void run() {
      if(SelectSeatActivity.getSeatView(this.activity) != null) {
         SelectSeatActivity.getSeatView(this.activity).reSize();
      }

   }
}
