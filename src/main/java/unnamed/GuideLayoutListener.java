/*
 * Global-layout listener that, on its first layout pass, shows the "info" guide, or just shows the
 * page stack's current element when auto-show is off, the guide was already shown or the screen is
 * not portrait. Every pass, including later ones, re-stores the two guide view ids.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.ViewTreeObserver;

final class GuideLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final GuideBase guide;
    private boolean guideShown;

    GuideLayoutListener(GuideBase guideBase) {
        super();
        this.guide = guideBase;
        this.guideShown = false;
    }

    @Override
    public final void onGlobalLayout() {
        this.guide.viewIds.put("mini_guide_img", new int[]{ResourceUtils.getResourceId("mini_guide_img", "id")});
        this.guide.viewIds.put("mini_guide_btn", new int[]{ResourceUtils.getResourceId("mini_guide_btn", "id")});
        // Global layout fires repeatedly, so guideShown keeps the guide decision to one run per
        // listener.
        if (!this.guideShown) {
            this.guideShown = true;
            boolean guide_shown = this.guide.guideManager.isShown("info");
            Configuration configuration = this.guide.activity.getResources().getConfiguration();
            boolean is_portrait = false;
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                is_portrait = true;
            }
            if (!this.guide.autoShow || guide_shown || !is_portrait) {
                FormElement other_form = this.guide.pageStack.getCurrent();
                if (other_form != null) {
                    other_form.show();
                }
            } else {
                this.guide.guideManager.showGuide(this.guide.activity, "info", this.guide.pageStack.getCurrent());
            }
        }
    }
}
