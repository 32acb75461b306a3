/*
 * Click handler that closes the coupon picker through the activity's closeActivity, whatever view
 * was clicked.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.SelectCouponsActivity;

public final class SelectCouponsClickListener implements View.OnClickListener {
   final SelectCouponsActivity activity;

   public SelectCouponsClickListener(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      this.activity.closeActivity();
   }
}
