/*
 * Runnable that walks every element on the host form's page stack and calls showGuide on each
 * GuideElement whose needsGuide() returns true, ignoring other element types.
 */
package unnamed;

import java.util.List;

final class CheckGuideTask implements Runnable {
    final BaseForm host;

    CheckGuideTask(BaseForm host) {
        super();
        this.host = host;
    }

    @Override
    public final void run() {
        for (BaseElement element : (List<BaseElement>) this.host.pageStack.getElements()) {
            if (element instanceof GuideElement) {
                GuideElement guide = (GuideElement) element;
                if (guide.needsGuide()) {
                    guide.showGuide();
                }
            }
        }
    }
}
