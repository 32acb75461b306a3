/*
 * Applies a distance picked in the distance dialog: it closes the dialog, stores the bar's
 * distance on the activity and reloads nearby schedules from the activity's current location.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.netease.movie.activities.NearByScheduleActivity;
import com.netease.movie.view.DistanceSelectBar;

public final class DistanceSelectClickListener implements View.OnClickListener {
	final NearByScheduleActivity activity;
	
	final Dialog dialog;
	
	final DistanceSelectBar distanceBar;
	
	public DistanceSelectClickListener(NearByScheduleActivity activity, Dialog dialog, DistanceSelectBar distanceBar) {
		this.activity = activity;
		this.dialog = dialog;
		this.distanceBar = distanceBar;
	}
	

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		NearByScheduleActivity.setDistance(activity, distanceBar.getDistance());
		// Marking the activity as refreshing makes NearByScheduleResponseCallback clear the old
		// list before it adds the reloaded items.
		NearByScheduleActivity.setRefreshing(activity, true);
		NearByScheduleActivity.reloadByLocation(activity, NearByScheduleActivity.getLocation(activity));
	}
}
