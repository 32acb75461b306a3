/*
 * Dialog button handler for the seat selection screen; a click takes no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectSeatActivity;

public final class SelectSeatCancelClickListener implements DialogInterface.OnClickListener {
   final SelectSeatActivity activity;

   public SelectSeatCancelClickListener(SelectSeatActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
