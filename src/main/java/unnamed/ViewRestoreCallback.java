/*
 * Flip callback run after GuideView's back flip: it replaces the root's children with the view
 * saved by show, shows the guide element if one is set, then clears the saved view and activity.
 */
package unnamed;

import android.view.ViewGroup;

final class ViewRestoreCallback implements FlipCallback {
    final GuideView owner;
    final ViewGroup group;

    ViewRestoreCallback(GuideView guideView, ViewGroup group) {
        super();
        this.owner = guideView;
        this.group = group;
    }

    @Override
    public final void run() {
        this.group.removeAllViews();
        this.group.addView(this.owner.view);
        if (this.owner.guide != null) {
            this.owner.guide.show();
        }
        this.owner.view = null;
        this.owner.activity = null;
    }
}
