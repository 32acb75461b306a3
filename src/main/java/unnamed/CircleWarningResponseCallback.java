/*
 * Applies the circle warning response to TabCircleActivity. On retcode 100 it sets the static
 * MainActivity.hintVisible from whether getIsWarning() is positive, then shows or hides the
 * activity's yellow dot to match. Any other non-null response shows a toast with its retdesc, and
 * a null response is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.TabCircleActivity;
import com.netease.movie.requests.GetCircleWarningRequest.CircleUserWarningResponse1;

public final class CircleWarningResponseCallback implements RequestCallback {

    final TabCircleActivity activity;

    public CircleWarningResponseCallback(final TabCircleActivity activity) {
        this.activity = activity;
    }

    public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse != null && networkResponse.getRetcode() == 100) {
            CircleUserWarningResponse1 circleuserwarningresponse = (CircleUserWarningResponse1) networkResponse;
            if (circleuserwarningresponse != null) {
                // Only values above zero count as a warning, so zero and negative values clear the
                // flag.
                if (circleuserwarningresponse.getIsWarning() > 0)
                    MainActivity.hintVisible = true;
                else
                    MainActivity.hintVisible = false;
                // The dot follows the static flag just written. DiscoverWarningResponseCallback
                // writes the same flag from the same response type, so the last response handled
                // decides its value.
                if (MainActivity.hintVisible)
                    activity.getYellowDot().setVisibility(View.VISIBLE);
                else
                    activity.getYellowDot().setVisibility(View.GONE);
                if (TabCircleActivity.getSharedHolder() != null) {
                    try {
                        TabCircleActivity.getSharedHolder();
                    } catch (Exception exception) {
                    }
                }
            }
        } else if (networkResponse != null) {
            Toast.makeText(activity, networkResponse.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
