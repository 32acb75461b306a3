/*
 * A guide form that flips the "mini_layout" view to reveal itself and flips back when released.
 * show runs once until release: it keeps the activity and the group's first child, then starts a
 * front flip whose ViewLayoutCallback calls showBase to run the inherited show. release, which the
 * Back action also triggers, resets that guard and starts a back flip whose ViewRestoreCallback
 * puts the saved child back, shows guide if set, and clears view and activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.alipay.android.app.exception.AppErrorException;

public final class GuideView extends GuideBase {
    Activity activity;
    FormElement guide;
    View view;
    /**
     * Guards show so repeated calls before release start only one flip.
     */
    private boolean laidOut = false;

    protected GuideView(ActivityContext context) {
        super(context);
    }

    @Override
    protected final boolean isDismissible() {
        return true;
    }

    @Override
    protected final boolean handlesAction(Action action) {
        return true;
    }

    @Override
    protected final boolean ignoresAction(Action action) {
        return false;
    }

    @Override
    public final void show(Activity activity, ViewGroup viewGroup) {
        if (!this.laidOut) {
            this.laidOut = true;
            this.activity = activity;
            this.view = viewGroup.getChildAt(0);
            ViewGroup activityLayout = (ViewGroup) this.activity.findViewById(ResourceUtils.getResourceId("mini_layout", "id"));
            FlipAnimationHelper.startFrontFlip(activityLayout, new ViewLayoutCallback(this, activity, viewGroup));
        }
    }
    
    @Override
    public final boolean handleEvent(Object widget, ActionEvent event) {
        boolean result;
        if (event.action == Action.Back) {
            this.release();
            result = true;
        } else {
            result = super.handleEvent(widget, event);
        }
        return result;
    }

    @Override
    public final void release() {
        super.release();
        this.laidOut = false;
        // Uses the activity saved by show, so release expects show to have run first.
        ViewGroup root = (ViewGroup) this.activity.findViewById(ResourceUtils.getResourceId("mini_layout", "id"));
        FlipAnimationHelper.startBackFlip(root, new ViewRestoreCallback(this, root));
    }

    // Runs the inherited show(), bypassing this class's one-shot override.
    void showBase(Activity activity, ViewGroup viewGroup) throws AppErrorException {
        super.show(activity, viewGroup);
    }
}
