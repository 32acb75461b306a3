/*
 * Confirm button of the seat-order error dialog. It ends the order screen through finishWithResult
 * and passes true only when the response's needRefreshSeat value equals 1. Any other value, 0
 * included, passes false.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SeatOrderEditActivity;
import com.netease.movie.requests.LocalComfirmRequest.LocalOrderConfirmResponse;

import com.netease.movie.requests.LocalComfirmRequest;
final class RefreshSeatClickListener implements DialogInterface.OnClickListener {
   final LocalComfirmRequest.LocalOrderConfirmResponse response;
   final SeatOrderConfirmCallback owner;

   RefreshSeatClickListener(SeatOrderConfirmCallback owner, LocalComfirmRequest.LocalOrderConfirmResponse response) {
      this.owner = owner;
      this.response = response;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      SeatOrderEditActivity.finishWithResult(this.owner.activity, this.response.getNeedRefreshSeat() == 1);
   }
}
