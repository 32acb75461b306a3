/*
 * Seat selection dialog button handler whose click does nothing beyond what the dialog itself
 * does.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatDismissClickListener implements DialogInterface.OnClickListener {
   final SelectSeatActivity activity;

   public SelectSeatDismissClickListener(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
