package unnamed;

final class ValidateCallback implements ActionCallback {
    /**
     * The instance of the Field which owns this property.
     */
    final SmsInput host;

    /**
     * The event issued by the field when the actual callback was called.
     */
    final ActionEvent target;

    /**
     * Simple constructors which receives the Field instance and
     * the offending Event object.
     *
     * @param smsInput The field instance.
     * @param actionEvent The event object.
     */
    ValidateCallback(SmsInput smsInput, ActionEvent actionEvent) {
        this.host = smsInput;
        this.target = actionEvent;
    }

    @Override
    public final void onAction() {
        // The host is passed as both source and receiver, together with the event captured at
        // construction time.
        this.host.handleEvent(this.host, this.target);
    }
}
