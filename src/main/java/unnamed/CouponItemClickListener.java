/*
 * Handles clicks in the coupon picker and returns results to the caller. A click on the check view
 * finishes at once with result 1001 and the available coupons as JSON. A click on a row toggles
 * its CouponItem's checked flag and refreshes the list. Checking it finishes with result 1000,
 * carrying that coupon and the available list; unchecking keeps the screen open.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.netease.movie.R;
import com.netease.movie.activities.SelectCouponsActivity;
import com.netease.movie.document.CouponItem;

public final class CouponItemClickListener implements View.OnClickListener {
   final SelectCouponsActivity activity;

   public CouponItemClickListener(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void onClick(View view) {
      // The check box is forced to checked whatever its prior state.
      if(view.getId() == R.id.check) {
         ((CheckBox)view).setChecked(true);
         Intent intent = new Intent();
         intent.putExtra("AvailableCoupons", JsonHelper.getInstance().toJson(SelectCouponsActivity.getAvailableCoupons(this.activity)));
         this.activity.setResult(1001, intent);
         this.activity.finish();
      } else {
         Object tag = view.getTag();
         // Views whose tag is not a CouponItem are ignored.
         if(tag instanceof CouponItem) {
            CouponItem item = (CouponItem)tag;
            boolean checked;
            if(!item.localIsChecked) {
               checked = true;
            } else {
               checked = false;
            }

            item.localIsChecked = checked;
            SelectCouponsActivity.getCouponAdapter(this.activity).notifyDataSetChanged();
            if(item.localIsChecked) {
               Intent intent = new Intent();
               intent.putExtra("coupon", JsonHelper.getInstance().toJson(item));
               intent.putExtra("AvailableCoupons", JsonHelper.getInstance().toJson(SelectCouponsActivity.getAvailableCoupons(this.activity)));
               this.activity.setResult(1000, intent);
               this.activity.finish();
            }
         }
      }

   }
}
