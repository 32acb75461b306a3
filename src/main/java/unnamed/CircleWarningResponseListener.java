/*
 * Updates the circle warning indicator from the server's reply. With retcode 100, a positive
 * isWarning sets the shared MainActivity.hintVisible flag and shows the yellow dot, otherwise it
 * clears both. It then asks the current CircleActivity instance to refresh its warning. Failed
 * replies show the server's description and null replies are ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.netease.movie.activities.CircleActivity;
import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.GetCircleWarningRequest;

public final class CircleWarningResponseListener implements RequestCallback {

    final CircleActivity activity;

    public CircleWarningResponseListener(CircleActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        if (requestResult != null && requestResult.getRetcode() == 100) {
            GetCircleWarningRequest.CircleUserWarningResponse1 response = (GetCircleWarningRequest.CircleUserWarningResponse1) requestResult;
            if (response != null) {
                if (response.getIsWarning() > 0) {
                    // hintVisible is static, so other screens reading it see this result too.
                    MainActivity.hintVisible = true;
                } else {
                    MainActivity.hintVisible = false;
                }
                if (MainActivity.hintVisible) {
                    activity.getYellowDot().setVisibility(View.VISIBLE);
                } else {
                    activity.getYellowDot().setVisibility(View.GONE);
                }
                if (CircleActivity.getInstance() != null) {
                    // Any exception from refreshWarning is swallowed, so the dot set above stays
                    // as it is.
                    try {
                        CircleActivity.getInstance().refreshWarning();
                    } catch (Exception e) {
                    }
                }
            }
        } else if (requestResult != null) {
            Toast.makeText(activity, requestResult.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
    }
}
