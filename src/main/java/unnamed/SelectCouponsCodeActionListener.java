/*
 * Handles the keyboard done action on the picker's own coupon code field. A nonempty code is sent
 * for assignment and the keyboard is hidden. An empty code shows a toast and removes focus from
 * the field. Unlike the dialog variant, it changes no button or progress state.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.netease.movie.activities.SelectCouponsActivity;

public final class SelectCouponsCodeActionListener implements TextView.OnEditorActionListener {
   final SelectCouponsActivity activity;

   public SelectCouponsCodeActionListener(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if(actionId == EditorInfo.IME_ACTION_DONE) {
         String code = SelectCouponsActivity.getCouponCodeEdit(this.activity).getText().toString();
         if(!StringUtils.isEmpty(code)) {
            SelectCouponsActivity.requestAssignCouponCode(this.activity, code);
            this.activity.hideKeyboardFromToken(SelectCouponsActivity.getCouponCodeEdit(this.activity).getWindowToken());
         } else {
            ToastUtil.showLongToast(this.activity, "请输入优惠码兑换");
            SelectCouponsActivity.getCouponCodeEdit(this.activity).clearFocus();
         }

         // Done is consumed in both branches; any other action returns false.
         return true;
      } else {
         return false;
      }
   }
}
