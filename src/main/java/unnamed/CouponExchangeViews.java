/*
 * Holds the coupon exchange dialog and its views, so the listeners and handlers can reach them
 * through one object.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

public final class CouponExchangeViews {
   public Dialog exchangeDialog;
   public EditText codeInput;
   public Button exchangeButton;
   public ProgressBar progressBar;

   private CouponExchangeViews() {
   }

   /**
    * The byte argument is ignored.
    */
   public CouponExchangeViews(byte unused) {
      this();
   }
}
