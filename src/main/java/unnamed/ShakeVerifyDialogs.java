/*
 * Holds the views of the phone verification dialog and the resend countdown shown in it;
 * ShakeTimerHandler ticks the count down and calls back into updateCountdown.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeVerifyDialogs {
    public final ShakeActivity activity;

    public Dialog dialog;
    public LinearLayout phoneInputLayout;
    public LinearLayout codeInputLayout;
    public EditText phoneEdit;
    public EditText codeEdit;
    public Button sendCodeButton;
    public Button resendButton;
    public Button confirmButton;
    public TextView countdownText;
    public TextView messageText;
    public ProgressBar progressBar;
    /**
     * Seconds left before resending is allowed; startCountdown sets it to 60 and ShakeTimerHandler
     * lowers it until it reaches -1, when the resend button returns.
     */
    public int countdownSeconds;

    public ShakeVerifyDialogs(ShakeActivity context) {
        this.activity = context;
    }

    public final void startCountdown() {
        resendButton.setVisibility(View.GONE);
        countdownText.setVisibility(View.VISIBLE);
        countdownSeconds = 60;
        updateCountdown(countdownSeconds);
    }

    public final void updateCountdown(int seconds) {
        // Values are clamped to 0..60 for display, so -1 shows as 0.
        if (seconds < 0) {
            seconds = 0;
        }
        if (seconds > 60) {
            seconds = 60;
        }
        countdownText.setText(seconds + "秒后可重新发送验证码");
    }
}
