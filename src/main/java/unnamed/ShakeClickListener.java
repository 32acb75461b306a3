/*
 * Routes clicks in the phone verification dialog by comparing the clicked view with the dialog's
 * buttons.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeClickListener implements View.OnClickListener {
    final ShakeActivity activity;

    public ShakeClickListener(ShakeActivity context) {
        this.activity = context;
    }

    public final void onClick(final View view) {
        if (view == ShakeActivity.getPhoneDialogViews(activity).sendCodeButton) {
            String phoneNumber = ShakeActivity.getPhoneDialogViews(activity).phoneEdit.getText().toString();
            // An empty number and a number failing the phone format check each show a toast and
            // send nothing.
            if (StringUtils.isEmpty(phoneNumber)) {
                ToastUtil.showLongToast(activity, "请输入手机号吗");
                return;
            }

            if (!StringUtils.isPhoneNumber(phoneNumber)) {
                ToastUtil.showLongToast(activity, "请输入正确手机号");
            } else {
                ShakeActivity.requestSmsCode(activity);
            }
        } else if (view == ShakeActivity.getPhoneDialogViews(activity).resendButton) {
            // Resend asks for a new code without checking the number again.
            ShakeActivity.requestSmsCode(activity);
        } else if (view == ShakeActivity.getPhoneDialogViews(activity).confirmButton) {
            // Confirm starts phone verification; the code length is not checked here.
            ShakeActivity.verifyPhone(activity);
        }

    }
}
