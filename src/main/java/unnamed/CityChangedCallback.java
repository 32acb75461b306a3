/*
 * Runs once city data has loaded. It closes the loading dialog and broadcasts a "city_changed"
 * intent that carries the previous city and the newly chosen one. It then lets the select-city
 * activity complete the selection.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.SelectCityActivity;

public final class CityChangedCallback implements CityInfo {
   final String city;
   final SelectCityActivity activity;

   public CityChangedCallback(SelectCityActivity activity, String city) {
      this.activity = activity;
      this.city = city;
   }

   @Override
   public final void onLoaded() {
      LoadingDialogHelper.dismiss();
      Intent intent = new Intent("city_changed");
      // The old city is read before the selection completes.
      intent.putExtra("old_city", SelectCityActivity.getCurrentCity(this.activity));
      intent.putExtra("new_city", this.city);
      this.activity.sendBroadcast(intent);
      SelectCityActivity.completeSelection(this.activity);
   }
}
