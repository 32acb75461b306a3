/*
 * Request callback that first resets the loading state and ends the refreshable view's refresh.
 * Only then does it pass the response to the activity's schedule-in-cinema handler, on success or
 * failure.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailReloadCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailReloadCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.resetLoading(activity);
		CinemaDetailV2Activity.getRefreshableView(activity).finishRefresh();
		CinemaDetailV2Activity.handleScheduleInCinemaResponse(activity, response);
	}
	
}
