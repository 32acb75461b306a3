/*
 * Dialog button handler for the city picker whose click takes no action of its own.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectCityActivity;

public final class SelectCityNoopClickListener implements DialogInterface.OnClickListener {
   final SelectCityActivity activity;

   public SelectCityNoopClickListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
   }
}
