/*
 * Lets the keyboard's done action submit a coupon code the same way the exchange button does. A
 * nonempty code shows progress, switches the button to "取消", sends the request and hides the
 * keyboard. Other editor actions are left to the system.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.activities.SelectCouponsActivity;

public final class CouponExchangeEditorActionListener implements TextView.OnEditorActionListener {
   final EditText editText;
   final ProgressBar progressBar;
   final SelectCouponsActivity activity;
   final Button button;

   public CouponExchangeEditorActionListener(SelectCouponsActivity activity, EditText editText, ProgressBar progressBar, Button button) {
      this.activity = activity;
      this.editText = editText;
      this.progressBar = progressBar;
      this.button = button;
   }

   @Override
   public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
      if(actionId == EditorInfo.IME_ACTION_DONE) {
         String code = this.editText.getText().toString();
         if(!StringUtils.isEmpty(code)) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.button.setText("取消");
            // The tag matters because CouponExchangeButtonListener reads it, so the next button
            // click dismisses the dialog instead of submitting again.
            this.button.setTag("取消");
            SelectCouponsActivity.requestAssignCouponCode(this.activity, code);
            this.activity.hideKeyboardFromToken(this.editText.getWindowToken());
         } else {
            ToastUtil.showLongToast(this.activity, "请输入优惠码");
         }

         // The done action is consumed even when the code was empty and only a toast appeared.
         return true;
      } else {
         return false;
      }
   }
}
