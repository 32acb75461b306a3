package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

/**
 * Scrolls a {@link RecyclerView} step by step until the child at
 * {@link #targetPosition} is laid out.
 */
public abstract class SmoothScroller
{

    RecyclerView recyclerView;

    RecyclerLayoutManager layoutManager;

    boolean pendingInitialRun;

    boolean running;

    View targetView;

    public int targetPosition = -1;

    final ScrollAction action = new ScrollAction();

    /**
     * Runs one scroll step: finishes when the target view has been reached,
     * otherwise asks for the next move and schedules another step.
     */
    static void scrollStep(SmoothScroller scroller, int dx, int dy)
    {
        RecyclerView recyclerView = scroller.recyclerView;
        // stop() returns at once when not running, so execution continues past it.
        if (!scroller.running || scroller.targetPosition == -1 || recyclerView == null)
        {
            scroller.stop();
        }
        // Cleared before any early path so the next step does not count as the first run.
        scroller.pendingInitialRun = false;
        if (scroller.targetView != null)
        {
            // The target is done only if the found view still maps to targetPosition; otherwise it
            // is dropped and seeking goes on.
            if (scroller.getChildPosition(scroller.targetView) == scroller.targetPosition)
            {
                View targetView = scroller.targetView;
                RecyclerState state = recyclerView.e;
                scroller.onTargetFound(targetView, scroller.action);
                ScrollAction.applyTo(scroller.action, recyclerView);
                scroller.stop();
            }
            else
            {
                Log.e("RecyclerView", "Passed over target position while smooth scrolling.");
                scroller.targetView = null;
            }
        }
        if (scroller.running)
        {
            RecyclerState state = recyclerView.e;
            scroller.onSeekTargetStep(dx, dy, scroller.action);
            // Read before applyTo, which may consume the jump position.
            boolean hadJumpTarget = scroller.action.jumpToPosition >= 0;
            ScrollAction.applyTo(scroller.action, recyclerView);
            if (hadJumpTarget)
            {
                // After a jump the scroller stays running and asks the view for one more step; if
                // onSeekTargetStep stopped it, stop() is called again.
                if (scroller.running)
                {
                    scroller.pendingInitialRun = true;
                    RecyclerView.r(recyclerView).a();
                }
                else
                {
                    scroller.stop();
                }
            }
        }
    }

    /**
     * Stops the current smooth scroller
     */
    protected final void stop()
    {
        // Repeat calls do nothing, which lets scrollStep call stop() freely.
        if (!running)
        {
            return;
        }
        onStop();
        // Reads recyclerView, so it must run before the reference is cleared below.
        recyclerView.e.targetPosition = -1;
        targetView = null;
        targetPosition = -1;
        pendingInitialRun = false;
        running = false;
        RecyclerLayoutManager.onSmoothScrollerStopped(layoutManager, this);
        layoutManager = null;
        recyclerView = null;
    }

    /**
     * Returns the position of the given child view in the data set.
     *
     * @param view A view that is attached to current RecyclerView
     * @return The position of the child view in the data set.
     */
    public final int getChildPosition(View view)
    {
        return recyclerView.d(view);
    }

    /**
     * Called when the smooth scroller is stopped.
     */
    protected abstract void onStop();

    /**
     * Called when smooth scroller encounters the target view. The provided
     * action object can be updated to reflect the requested action to run on
     * the view.
     *
     * @param targetView The view that should be at the target position
     * @param action ScrollAction object. You can set it to define
     *               how {@code targetView} should be brought to the requested
     *               position.
     */
    protected abstract void onTargetFound(View targetView,
                                          ScrollAction action);

    /**
     * Called when smooth scroll cannot find the targetView to scroll to.
     *
     * @param dx distance scrolled on the X axis by the previous step.
     * @param dy distance scrolled on the Y axis by the previous step.
     * @param action The object to update to specify how the RecyclerView
     *               should move next.
     */
    protected abstract void onSeekTargetStep(int dx, int dy, ScrollAction action);
}
