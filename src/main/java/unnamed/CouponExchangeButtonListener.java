/*
 * Toggles the coupon exchange button between two states held in its text and tag. In the idle
 * state, a click sends the typed code, shows the progress bar and puts the button into the "取消"
 * state. A click in the "取消" state hides the progress bar, restores "兑换" and dismisses the
 * exchange dialog.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import com.netease.movie.activities.SelectCouponsActivity;

public final class CouponExchangeButtonListener implements View.OnClickListener {
   final EditText editText;
   final ProgressBar progressBar;
   final SelectCouponsActivity activity;
   final Button button;

   public CouponExchangeButtonListener(SelectCouponsActivity activity, ProgressBar progressBar, Button button, EditText editText) {
      this.activity = activity;
      this.progressBar = progressBar;
      this.button = button;
      this.editText = editText;
   }

   @Override
   public final void onClick(View view) {
      String tag;
      // A button without a tag counts as idle, so the first click submits.
      if(view.getTag() != null) {
         tag = (String)view.getTag();
      } else {
         tag = "";
      }

      // The button tag tracks whether an exchange is in progress
      if("取消".equals(tag)) {
         this.progressBar.setVisibility(View.INVISIBLE);
         this.button.setText("兑换");
         this.button.setTag("兑换");
         SelectCouponsActivity.getExchangeDialog(this.activity).exchangeDialog.dismiss();
      } else {
         String code = this.editText.getText().toString();
         // An empty code shows a toast and leaves the button state unchanged.
         if(!StringUtils.isEmpty(code)) {
            this.progressBar.setVisibility(View.VISIBLE);
            this.button.setText("取消");
            this.button.setTag("取消");
            SelectCouponsActivity.requestAssignCouponCode(this.activity, code);
         } else {
            ToastUtil.showLongToast(this.activity, "请输入优惠码");
         }
      }

   }
}
