/*
 * Flip callback that GuideView passes to its front flip; when run it calls showBase so the
 * inherited show builds the guide into the saved activity and group, logs any AppErrorException,
 * and clears the shared BaseForm.busy flag either way.
 */
package unnamed;

import android.app.Activity;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

final class ViewLayoutCallback implements FlipCallback {
    final GuideView owner;
    final Activity activity;
    final ViewGroup group;

    ViewLayoutCallback(GuideView guideView, Activity activity, ViewGroup group) {
        super();
        this.owner = guideView;
        this.activity = activity;
        this.group = group;
    }

    @Override
    public final void run() {
        try {
            this.owner.showBase(this.activity, this.group);
            // busy is cleared on success; the catch below clears it when show throws.
            BaseForm.busy = false;
        } catch (AppErrorException e) {
            ErrorLogger.log(e);
            BaseForm.busy = false;
        }
    }
}
