/*
 * Dialog button handler that closes the seat selection screen by finishing the activity, without
 * setting a result here.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatFinishClickListener implements DialogInterface.OnClickListener {
   final SelectSeatActivity activity;

   public SelectSeatFinishClickListener(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.finish();
   }
}
