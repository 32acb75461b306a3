package unnamed;

import android.view.View;

final class KeyboardHideClickListener implements View.OnClickListener {
    /**
     * The instance of the field which owns this property.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the Field instance.
     *
     * @param smsInput The field instance.
     */
    KeyboardHideClickListener(SmsInput smsInput) {
        this.host = smsInput;
    }

    @Override
    public final void onClick(View view) {
        // Focus is requested before preparing input and showing the soft keyboard, since the
        // window token is read from the edit text.
        this.host.editText.requestFocus();
        this.host.inputHandler.prepareInput();
        DialogHelper.showSoftInput(this.host.editText.getWindowToken(), this.host.activity);
    }
}
