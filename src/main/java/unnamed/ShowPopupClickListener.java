package unnamed;

import android.view.View;
import android.widget.LinearLayout;

final class ShowPopupClickListener implements View.OnClickListener {
    /**
     * The instance of the field which owns this property.
     */
    final SmsInput host;

    /**
     * The actual LinearLayout which will contain the views.
     */
    final LinearLayout layout;

    /**
     * Simple constructor which receives the Field instance
     * and the actual layout.
     *
     * @param smsInput The field instance.
     * @param linearLayout The layout container.
     */
    ShowPopupClickListener(SmsInput smsInput, LinearLayout linearLayout) {
        this.host = smsInput;
        this.layout = linearLayout;
    }

    @Override
    public final void onClick(View view) {
        // Only keyboard inputs get the custom keyboard; other hosts ignore the click.
        if (this.host instanceof KeyboardInput) {
            // The system keyboard is hidden first so it does not overlap the custom keyboard.
            DialogHelper.hideKeyboard(this.host.editText);
            // The custom keyboard is created lazily once and reused on later clicks.
            if (this.host.customKeyboard == null) {
                this.host.customKeyboard = CustomKeyboard.create(this.host.editText, this.host.activity.getApplicationContext(), this.host.activity);
            }
            this.host.customKeyboard.show(this.layout, false, this.host.keyboardMode);
        }
    }
}
