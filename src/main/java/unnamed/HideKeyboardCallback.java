package unnamed;

final class HideKeyboardCallback implements HideCallback {
    /**
     * The instance of the parent field.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the Field instance.
     *
     * @param smsInput The field instance.
     */
    HideKeyboardCallback(SmsInput smsInput) {
        this.host = smsInput;
    }

    @Override
    public final void onHide() {
        // Hides the system keyboard for the host's edit text when the field asks for hiding.
        DialogHelper.hideKeyboard(this.host.editText);
    }
}
