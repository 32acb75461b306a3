/*
 * Handles the reply to the SMS code request for the given phone number. For every reply, the
 * dialog's buttons and progress bar are restored and the keyboard is hidden, so a failed send can
 * be retried; a failure then shows an error. On success the dialog switches from phone entry to
 * code entry, clears old text, starts the resend countdown and tells the user where the code went.
 */
package unnamed;

import android.view.View;

import com.netease.movie.R;
import com.netease.movie.activities.shakeactivity.ShakeActivity;
import com.netease.movie.requests.SendMessageRequest;

public final class SendCodeCallback implements RequestCallback {
    final ShakeActivity activity;
    /**
     * The number the code was sent to, used only in the confirmation text.
     */
    final String phone;

    public SendCodeCallback(ShakeActivity context, String phone) {
        this.activity = context;
        this.phone = phone;
    }

    public final void onRequestComplete(final NetworkResponse response) {
        ShakeActivity.getPhoneDialogViews(activity).sendCodeButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(activity).resendButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(activity).progressBar.setVisibility(View.GONE);
        activity.hideKeyboardFromToken(ShakeActivity.getPhoneDialogViews(activity).sendCodeButton.getWindowToken());
        if (response == null || !response.isSuccess() || !(response instanceof SendMessageRequest.SendMessageResponse)) {
            activity.showError(response, "获取验证码失败");
            return;
        }

        ShakeVerifyDialogs dialogs = ShakeActivity.getPhoneDialogViews(activity);
        dialogs.sendCodeButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).progressBar.setVisibility(View.GONE);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).resendButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).confirmButton.setEnabled(true);
        // Swapping the layouts moves the user from typing the number to typing the code.
        dialogs.phoneInputLayout.setVisibility(View.GONE);
        dialogs.codeInputLayout.setVisibility(View.VISIBLE);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).messageText.setVisibility(View.VISIBLE);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).messageText.setVisibility(View.VISIBLE);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).messageText.setText("");
        dialogs.codeEdit.setText("");
        ShakeActivity.getPhoneDialogViews(dialogs.activity).resendButton.setEnabled(true);
        ShakeActivity.getPhoneDialogViews(dialogs.activity).confirmButton.setEnabled(true);
        // The code field was just cleared, so the confirm button gets the same gray style
        // PhoneTextWatcher gives to short input.
        dialogs.confirmButton.setBackgroundResource(R.drawable.bg_btn_normal_gray);
        dialogs.confirmButton.setTextColor(dialogs.activity.getResources().getColor(R.color.color_v2_text_grey));
        dialogs.startCountdown();
        ShakeActivity.getPhoneDialogViews(activity).messageText.setText("已向您的手机" + phone + "发送了验证码");
        // Removing any pending start message first keeps only one queued; in ShakeTimerHandler
        // message 1000 restarts the countdown and schedules its ticks.
        ShakeActivity.getHandler(activity).removeMessages(1000);
        ShakeActivity.getHandler(activity).sendEmptyMessage(1000);
        ToastUtil.showLongToast(activity, "已发送验证码到手机");
    }
}
