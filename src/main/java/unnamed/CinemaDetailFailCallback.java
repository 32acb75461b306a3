/*
 * Request callback that passes every completed response, whether it succeeded or failed, to the
 * activity's schedule-by-movie handler without inspecting it.
 */
package unnamed;

import com.netease.movie.activities.CinemaDetailV2Activity;

public final class CinemaDetailFailCallback implements RequestCallback {

	final CinemaDetailV2Activity activity;
	
	public CinemaDetailFailCallback(CinemaDetailV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		CinemaDetailV2Activity.handleScheduleByMovieResponse(activity, response);
	}
}
