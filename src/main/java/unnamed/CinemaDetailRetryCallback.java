/*
 * Request callback that does the same three steps as the other schedule callbacks: reset loading,
 * finish the refresh, then pass the response to the schedule-in-cinema handler.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailRetryCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailRetryCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.resetLoading(activity);
		CinemaDetailV2Activity.getRefreshableView(activity).finishRefresh();
		CinemaDetailV2Activity.handleScheduleInCinemaResponse(activity, response);
	}
	
}
