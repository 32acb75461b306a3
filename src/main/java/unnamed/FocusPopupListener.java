package unnamed;

import android.widget.LinearLayout;

final class FocusPopupListener implements FocusCallback {

    /**
     * The instance of the actual field which owns this property.
     */
    final SmsInput host;

    /**
     * The actual LinearLayout which contains the layout.
     */
    final LinearLayout layout;

    /**
     * Simple constructor which receives the Field instance and
     * the actual linear layout.
     *
     * @param smsInput The field instance.
     * @param linearLayout The linear layout.
     */
    FocusPopupListener(SmsInput smsInput, LinearLayout linearLayout) {
        this.host = smsInput;
        this.layout = linearLayout;
    }

    @Override
    public final void onFocusChanged(boolean hasFocus) {
        // On gaining focus the text turns gray and keyboard inputs show the custom keyboard in the
        // given layout; losing focus only dismisses an existing custom keyboard.
        if (hasFocus) {
            // Guards against a field not yet bound to a view or activity before reading resources.
            if (this.host.editText != null && this.host.activity != null) {
                this.host.editText.setTextColor(this.host.activity.getResources().
                                         getColor(ResourceUtils.getIdentifier("mini_text_color_gray", "color")));
            }

            if (this.host instanceof KeyboardInput) {
                DialogHelper.hideKeyboard(this.host.editText);
                // Reuses the keyboard created by any earlier listener on the same host, creating
                // it only when absent.
                if (this.host.customKeyboard == null) {
                    this.host.customKeyboard = CustomKeyboard.create(this.host.editText, this.host.activity.getApplicationContext(), this.host.activity);
                }

                this.host.customKeyboard.show(this.layout, false, this.host.keyboardMode);
            }

        } else if (this.host instanceof KeyboardInput && this.host.customKeyboard != null) {
            this.host.customKeyboard.dismiss();
        }
    }
}
