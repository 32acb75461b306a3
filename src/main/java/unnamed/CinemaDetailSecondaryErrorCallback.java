/*
 * Request callback that passes each completed response, successful or not, straight to the
 * activity's schedule-by-movie handler.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailSecondaryErrorCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailSecondaryErrorCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.handleScheduleByMovieResponse(activity, response);
	}
	
}
