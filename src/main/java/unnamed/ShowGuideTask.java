/*
 * Runnable that shows the current element of the host form's page stack, doing nothing when there
 * is no current element.
 */
package unnamed;

final class ShowGuideTask implements Runnable {
    final BaseForm host;

    ShowGuideTask(BaseForm host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        FormElement guide = this.host.pageStack.getCurrent();
        if (guide != null) {
            guide.show();
        }
    }
}
