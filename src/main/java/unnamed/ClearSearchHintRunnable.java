/*
 * Empties the letter hint view and sets it to GONE, so it takes no layout space. This undoes what
 * the index-bar touch shows.
 */
package unnamed;

import android.view.View;
import com.netease.movie.activities.SelectCityActivity;

public final class ClearSearchHintRunnable implements Runnable {
   final SelectCityActivity activity;

   private ClearSearchHintRunnable(SelectCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is ignored.
    */
   public ClearSearchHintRunnable(SelectCityActivity activity, byte unused) {
      this(activity);
   }

   @Override
   public final void run() {
      SelectCityActivity.getHintView(this.activity).setText("");
      SelectCityActivity.getHintView(this.activity).setVisibility(View.GONE);
   }
}
