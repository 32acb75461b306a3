package unnamed;

/**
 * Delegate bound to one input field; it adds no behaviour beyond its base class.
 */
final class FormDelegate extends FormDelegateBase {
    /**
     * The instance of the field which owns this property.
     */
    final SmsInput host;

    /**
     * Simple constructor which receives the Field instance.
     *
     * @param smsInput The field instance.
     */
    FormDelegate(SmsInput smsInput) {
        super();
        this.host = smsInput;
    }

}
