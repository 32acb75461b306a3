/*
 * Drives the resend countdown of the verification dialog and forwards shake messages.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeTimerHandler extends Handler {
    final ShakeActivity activity;

    public ShakeTimerHandler(ShakeActivity context) {
        this.activity = context;
    }

    public final void dispatchMessage(Message msg) {
        super.dispatchMessage(msg);
        // Message 1000 starts the countdown and schedules the first tick (1001) 1166 ms later.
        if (msg.what == 1000) {
            ShakeActivity.getPhoneDialogViews(activity).startCountdown();
            ShakeActivity.getHandler(activity).sendEmptyMessageDelayed(1001, 1166L);
        } else if (msg.what == 1001) {
            // Each tick lowers the count, shows it and reschedules itself. From 60 the text reads
            // 59 down to 0, the tick that takes the count to -1 shows 0 again through clamping,
            // and the next tick shows the resend button instead.
            if (ShakeActivity.getPhoneDialogViews(activity).countdownSeconds >= 0) {
                ShakeActivity.getPhoneDialogViews(activity).updateCountdown(--ShakeActivity.getPhoneDialogViews(activity).countdownSeconds);
                ShakeActivity.getHandler(activity).removeMessages(1001);
                ShakeActivity.getHandler(activity).sendEmptyMessageDelayed(1001, 1166L);
            } else {
                ShakeVerifyDialogs dialogs = ShakeActivity.getPhoneDialogViews(activity);
                // The resend button replaces the countdown.
                dialogs.resendButton.setVisibility(View.VISIBLE);
                dialogs.resendButton.setEnabled(true);
                dialogs.countdownText.setVisibility(View.GONE);
            }
        } else if (msg.what == 1002) {
            // Message 1002 runs the same shake handling as a sensor shake.
            ShakeActivity.onShakeDetected(activity);
        }
    }
}
