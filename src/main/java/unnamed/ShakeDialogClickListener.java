/*
 * Routes clicks in the award dialog by comparing the clicked view with its buttons. The confirm
 * and close buttons dismiss the dialog and clear the shake flag so shaking works again. The coupon
 * button also opens the coupon list and shares the prize. The home button returns to the main
 * screen, and share starts the activity share.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.MyCouponsFragmentActivity;
import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeDialogClickListener implements View.OnClickListener {
    final ShakeActivity activity;

    public ShakeDialogClickListener(ShakeActivity context) {
        this.activity = context;
    }

    public final void onClick(View view) {
        if(view == ShakeActivity.getAwardDialogViews(activity).confirmButton) {
            ShakeActivity.getAwardDialogViews(activity).dialog.dismiss();
            ShakeActivity.resetShakeFlag(activity);
        } else if(view == ShakeActivity.getAwardDialogViews(activity).closeButton) {
            ShakeActivity.getAwardDialogViews(activity).dialog.dismiss();
            ShakeActivity.resetShakeFlag(activity);
        } else if(view == ShakeActivity.getAwardDialogViews(activity).shareButton) {
        	// The dialog stays open while sharing, and the shake flag is not cleared.
        	ShakeActivity.shareActivity(activity);
        } else if(view == ShakeActivity.getAwardDialogViews(activity).couponButton) {
            Intent intent = new Intent(activity, MyCouponsFragmentActivity.class);
            activity.startActivity(intent);
            ShakeActivity.getAwardDialogViews(activity).dialog.dismiss();
            ShakeActivity.resetShakeFlag(activity);
        	// The prize text is the tag that ShakeDialogs.showInfo stores on this button.
        	String prize = (String) ShakeActivity.getAwardDialogViews(activity).couponButton.getTag();
            ShakeActivity.shareWinning(activity, prize);
        } else if(view == ShakeActivity.getAwardDialogViews(activity).homeButton) {
            Intent intent = new Intent(activity, MainActivity.class);
            // CLEAR_TOP reuses the existing main screen and drops the screens above it, and finish
            // closes this one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);
            activity.finish();
            ShakeActivity.resetShakeFlag(activity);
        }
    }
}
