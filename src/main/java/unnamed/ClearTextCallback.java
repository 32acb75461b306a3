package unnamed;

import com.alipay.android.mini.widget.CustomEditText;

final class ClearTextCallback implements ActionCallback {

    /**
     * The instance of the field which owns this property.
     */
    final SmsInput host;

    /**
     * The actual TextView instance.
     */
    final CustomEditText editText;

    /**
     * Simple constructor which receives the Field instance.
     *
     * @param smsInput The field instance.
     * @param customEditText The TextView instance..
     */
    ClearTextCallback(SmsInput smsInput, CustomEditText customEditText) {
        this.host = smsInput;
        this.editText = customEditText;
    }

    @Override
    public final void onAction() {
        // The text is cleared first so the host's cleared handler sees an empty field; a null
        // argument leaves the edit text empty.
        this.editText.setText(null);
        this.host.onTextCleared(this.editText);
    }
}
