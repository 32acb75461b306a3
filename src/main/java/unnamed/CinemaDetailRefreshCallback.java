/*
 * Request callback that resets the activity's loading state and tells the refreshable view to
 * finish refreshing. It then hands the response, whatever its outcome, to the schedule-in-cinema
 * handler.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailRefreshCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailRefreshCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.resetLoading(activity);
		CinemaDetailV2Activity.getRefreshableView(activity).finishRefresh();
		CinemaDetailV2Activity.handleScheduleInCinemaResponse(activity, response);
	}
	
}
