/*
 * Runnable that calls refresh() on every FormElement in the host form's page stack, skipping
 * elements of other types.
 */
package unnamed;

import java.util.Iterator;

final class RefreshTask implements Runnable {
    final BaseForm host;

    RefreshTask(BaseForm form) {
        super();
        this.host = form;
    }

    @Override
    public final void run() {
        Iterator iterator = this.host.pageStack.getElements().iterator();
        while (iterator.hasNext()) {
            BaseElement element = (BaseElement) iterator.next();
            if (element instanceof FormElement) {
                ((FormElement) element).refresh();
            }
        }
    }
}
