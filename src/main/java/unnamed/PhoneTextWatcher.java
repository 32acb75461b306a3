/*
 * Restyles the verification dialog's confirm button while the code field is edited, so it looks
 * active once enough characters are typed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.movie.R;
import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class PhoneTextWatcher implements TextWatcher {
    final ShakeActivity activity;

    public PhoneTextWatcher(ShakeActivity context) {
        this.activity = context;
    }

    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

    }

    public final void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Reads the code field itself rather than the changed text; four or more characters, such
        // as a four-digit code, give the highlighted style with white text, while fewer give the
        // gray style.
        if (ShakeActivity.getPhoneDialogViews(activity).codeEdit.getText().toString().length() >= 4) {
            ShakeVerifyDialogs dialogs = ShakeActivity.getPhoneDialogViews(activity);
            // Only the look changes here; the button's enabled state is left alone.
            dialogs.confirmButton.setBackgroundResource(R.drawable.bg_btn_selector);
            dialogs.confirmButton.setTextColor(0xFFFFFFFF);
        } else {
            ShakeVerifyDialogs dialogs = ShakeActivity.getPhoneDialogViews(activity);
            dialogs.confirmButton.setBackgroundResource(R.drawable.bg_btn_normal_gray);
            dialogs.confirmButton.setTextColor(dialogs.activity.getResources().getColor(R.color.color_v2_text_grey));
        }

    }

    public final void afterTextChanged(Editable editable) {

    }
}
