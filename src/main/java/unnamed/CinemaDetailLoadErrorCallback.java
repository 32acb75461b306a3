/*
 * Request callback that hands each completed response, whatever its outcome, unchanged to the
 * activity's schedule-by-movie handler.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailLoadErrorCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailLoadErrorCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.handleScheduleByMovieResponse(activity, response);
	}

}
