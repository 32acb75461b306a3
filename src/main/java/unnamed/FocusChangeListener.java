package unnamed;

import android.view.View;

final class FocusChangeListener implements View.OnFocusChangeListener {
    /**
     * The instance of the field which owns this property.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the Field instance.
     *
     * @param smsInput The field instance.
     */
    FocusChangeListener(SmsInput smsInput) {
        this.host = smsInput;
    }

    @Override
    public final void onFocusChange(View view, boolean hasFocus) {
        // A fresh reset callback is registered on every focus change before the focus event is
        // forwarded to the edit text.
        this.host.editText.a(new ResetTextCallback(this));
        this.host.editText.a(view, hasFocus);
    }
}
