/*
 * Shows the could-not-locate message and hides the progress bar, but only while the activity is
 * not marked as located. A run after a successful fix changes nothing.
 */
package unnamed;

import android.view.View;
import com.netease.movie.activities.SelectCityActivity;

public final class LocateFailedRunnable implements Runnable {
   final SelectCityActivity activity;

   private LocateFailedRunnable(SelectCityActivity activity) {
      this.activity = activity;
   }

   /**
    * The byte argument is ignored.
    */
   public LocateFailedRunnable(SelectCityActivity activity, byte unused) {
      this(activity);
   }

   @Override
   public final void run() {
      if(!SelectCityActivity.isLocated(this.activity)) {
         SelectCityActivity.getSelectedCityLabel(this.activity).setText("无法定位您的所在城市，请手动选择");
         SelectCityActivity.getProgressBar(this.activity).setVisibility(View.GONE);
      }

   }
}
