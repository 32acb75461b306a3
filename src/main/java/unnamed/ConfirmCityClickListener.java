/*
 * Dialog button handler that commits the city the activity holds as selected. It sets that city on
 * the user info and saves it, asks the activity to switch to it, and then stores it under
 * "selected_city" in the user store.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SelectCityActivity;

public final class ConfirmCityClickListener implements DialogInterface.OnClickListener {
   final SelectCityActivity activity;

   public ConfirmCityClickListener(SelectCityActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MovieDataManager.getInstance().getUserInfo().setCity(SelectCityActivity.getSelectedCity(this.activity));
      MovieDataManager.getInstance().getUserInfo().save();
      SelectCityActivity.changeCity(this.activity, SelectCityActivity.getSelectedCity(this.activity));
      UserStore.getInstance().putString("selected_city", SelectCityActivity.getSelectedCity(this.activity));
   }
}
