/*
 * Global-layout listener that forwards each layout pass of its host form to
 * BaseForm.onLayoutReady.
 */
package unnamed;

import android.view.ViewTreeObserver;

final class HostLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final BaseForm host;
    HostLayoutListener(BaseForm host) {
        super();
        this.host = host;
    }

    @Override
    public final void onGlobalLayout() {
        BaseForm.onLayoutReady(this.host);
    }
}
