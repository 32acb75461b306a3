/*
 * Reacts to every edit of the SmsInput's text. After each change it dispatches a ValueChanged
 * event to the host. It then reports the field as entered or cleared, and hides the tip view once
 * any text exists.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class TextChangeWatcher implements TextWatcher {
    /**
     * The instance of the owner field.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the Field owner.
     *
     * @param smsInput The field instance.
     */
    TextChangeWatcher(SmsInput smsInput) {
        this.host = smsInput;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        this.host.dispatchEvent(this, WindowEvent.Action.ValueChanged);

        // Any non-empty text counts as entered, even a single character. An empty field, such as
        // one emptied by ClearTextCallback, reports cleared instead.
        if(this.host.editText.getText().toString().length() > 0) {
            if(this.host.tipView.getVisibility() == View.VISIBLE) {
                this.host.tipView.setVisibility(View.GONE);
            }

            this.host.onTextEntered(this.host.editText);
        } else {
            this.host.onTextCleared(this.host.editText);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence text, int start, int count, int after) {
        // Intentionally empty
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        // Intentionally empty
    }
}
