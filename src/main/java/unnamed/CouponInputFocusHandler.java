/*
 * Handler that moves the soft keyboard for the exchange dialog's code input. It reads the input
 * through the activity each time a message arrives. Message 0 focuses the input before showing the
 * keyboard, so the keyboard targets that field. Hiding uses the input's window token.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.SelectCouponsActivity;

public final class CouponInputFocusHandler extends Handler {
   final SelectCouponsActivity activity;

   public CouponInputFocusHandler(SelectCouponsActivity activity) {
      this.activity = activity;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      // 0 shows the keyboard for the code input, anything else hides it
      if(message.what == 0) {
         SelectCouponsActivity.getExchangeDialog(this.activity).codeInput.requestFocus();
         this.activity.showKeyboard(SelectCouponsActivity.getExchangeDialog(this.activity).codeInput);
      } else {
         this.activity.hideKeyboardFromToken(SelectCouponsActivity.getExchangeDialog(this.activity).codeInput.getWindowToken());
      }

   }
}
