/*
 * Dialog button handler that sets result code 400 and then finishes the seat selection screen, so
 * the calling screen receives 400 as the result code.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatResultClickListener implements DialogInterface.OnClickListener {
   final SelectSeatActivity activity;

   public SelectSeatResultClickListener(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      this.activity.setResult(400);
      this.activity.finish();
   }
}
