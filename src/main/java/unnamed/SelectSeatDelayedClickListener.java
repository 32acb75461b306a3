/*
 * On a dialog button click, posts a SelectSeatNoopRunnable on the commit button's queue to run 600
 * ms later. That runnable does nothing when it runs.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatDelayedClickListener implements DialogInterface.OnClickListener {
   final SelectSeatActivity activity;

   public SelectSeatDelayedClickListener(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SelectSeatActivity.getCommitButton(this.activity).postDelayed(new SelectSeatNoopRunnable(this), 600L);
   }
}
