/*
 * Applies the circle warning response to TabDiscoverActivity. On retcode 100 it sets the static
 * MainActivity.hintVisible from whether getIsWarning() is positive and swaps between the warning
 * icon and the plain to-circle icon, so one is visible and the other gone. It also passes the same
 * state to the discover adapter's red point and asks the shared holder to update. Other non-null
 * responses show a toast with their retdesc, and a null response is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.TabDiscoverActivity;
import com.netease.movie.requests.GetCircleWarningRequest.CircleUserWarningResponse1;

public final class DiscoverWarningResponseCallback implements RequestCallback {

    final TabDiscoverActivity activity;
	
	public DiscoverWarningResponseCallback(TabDiscoverActivity activity) {
        this.activity = activity;
	}

	public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse != null && networkResponse.getRetcode() == 100) {
        	CircleUserWarningResponse1 circleuserwarningresponse = (CircleUserWarningResponse1) networkResponse;
            if (circleuserwarningresponse != null) {
                // For example, a value of 3 shows the warning icon, while 0 or a negative value
                // shows the plain icon.
                if (circleuserwarningresponse.getIsWarning() > 0)
                    MainActivity.hintVisible = true;
                else
                    MainActivity.hintVisible = false;
                if (MainActivity.hintVisible){
                    TabDiscoverActivity.getCircleWarningIcon(activity).setVisibility(View.VISIBLE);
                    TabDiscoverActivity.getToCircleIcon(activity).setVisibility(View.GONE);
                    // The adapter may not exist yet when this response arrives, so the red point
                    // is set only when it does; both icons must already be present.
                    if(TabDiscoverActivity.getDiscoverAdapter(activity) != null)
                        TabDiscoverActivity.getDiscoverAdapter(activity).setHasRedPoint(true);
                }
                else{
                    TabDiscoverActivity.getCircleWarningIcon(activity).setVisibility(View.GONE);
                	TabDiscoverActivity.getToCircleIcon(activity).setVisibility(View.VISIBLE);
                    if(TabDiscoverActivity.getDiscoverAdapter(activity) != null)
                        TabDiscoverActivity.getDiscoverAdapter(activity).setHasRedPoint(false);
                }
                // The shared holder is static and may be null. Any exception from update() is
                // swallowed, and it comes after the icons and flag are already set, so those
                // changes stand.
                if(TabDiscoverActivity.getSharedHolder() != null)
                    try {
                    	TabDiscoverActivity.getSharedHolder().update();
                    }catch (Exception exception) {
                    }
            }
        } else if (networkResponse != null) {
            Toast.makeText(activity, networkResponse.getRetdesc(), Toast.LENGTH_SHORT).show();
        }
	}
}
