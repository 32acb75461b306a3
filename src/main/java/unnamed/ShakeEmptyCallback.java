/*
 * Receives an auth result for the shake screen and ignores it; onResult has no body.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeEmptyCallback implements AuthResultListener {
    final ShakeActivity activity;

    public ShakeEmptyCallback(ShakeActivity context) {
        this.activity = context;
    }

    public final void onResult(final Object result) {

    }
}
