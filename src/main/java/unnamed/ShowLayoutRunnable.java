package unnamed;

final class ShowLayoutRunnable implements Runnable {
    /**
     * The actual instance of the owner field.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the owner field.
     *
     * @param smsInput The Field owner.
     */
    ShowLayoutRunnable(SmsInput smsInput) {
        this.host = smsInput;
    }

    @Override
    public final void run() {
        // Keyboard inputs get the custom keyboard in the host's keyboard container after hiding
        // the system keyboard; all other hosts get the system keyboard.
        if (this.host instanceof KeyboardInput) {
            DialogHelper.hideKeyboard(this.host.editText);
            if (this.host.customKeyboard == null) {
                this.host.customKeyboard = CustomKeyboard.create(this.host.editText, this.host.activity.getApplicationContext(), this.host.activity);
            }

            this.host.customKeyboard.show(this.host.keyboardContainer, false, this.host.keyboardMode);
        } else {
            DialogHelper.showKeyboard(this.host.editText);
        }
    }
}
