package unnamed;

final class ResetTextCallback implements ActionCallback {
    /**
     * The instance of the actual View listener which owns this property.
     */
    final FocusChangeListener listener;

    /**
     * Simple constructor which receives the View listener.
     *
     * @param focusChangeListener The actual View listener.
     */
    ResetTextCallback(FocusChangeListener focusChangeListener) {
        this.listener = focusChangeListener;
    }

    @Override
    public final void onAction() {
        // Clears the host's text and reports the empty field, reaching the host through the owning
        // focus listener.
        this.listener.host.editText.setText(null);
        this.listener.host.onTextCleared(this.listener.host.editText);
    }

}
