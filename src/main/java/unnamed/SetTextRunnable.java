package unnamed;

/**
 * Posts a text change so the edit text is updated when the runnable runs rather than when it is
 * created.
 */
final class SetTextRunnable implements Runnable {
    /**
     * The instance of the owner field.
     */
    final SmsInput host;

    /**
     * The actual text to be set.
     */
    final String text;

    /**
     * Simple constructor which receives the Field owner
     * and the string to be set.
     *
     * @param smsInput The Field instance.
     * @param string The actual text.
     */
    SetTextRunnable(SmsInput smsInput, String string) {
        this.host = smsInput;
        this.text = string;
    }

    @Override
    public final void run() {
        this.host.editText.setText(this.text);
    }
}
