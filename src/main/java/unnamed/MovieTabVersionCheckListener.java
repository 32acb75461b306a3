/*
 * On a successful version-check response, runs the version check through a dialog built on the
 * host activity's parent. It then sets the shared MainActivity.cityLocated flag. Failed responses
 * and other response types change nothing.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.fragments.TabTicketsMovieFragment;
import com.netease.movie.requests.CheckVersionRequest.VersionCheckResponse;

import com.netease.movie.requests.CheckVersionRequest;
public final class MovieTabVersionCheckListener implements RequestCallback {
	final TabTicketsMovieFragment fragment;

	public MovieTabVersionCheckListener(TabTicketsMovieFragment fragment) {
		this.fragment = fragment;
	}

	public final void onRequestComplete(final NetworkResponse networkResponse) {
		if (networkResponse != null && networkResponse.isSuccess()
				&& (networkResponse instanceof CheckVersionRequest.VersionCheckResponse)) {
			CheckVersionRequest.VersionCheckResponse r = (CheckVersionRequest.VersionCheckResponse) networkResponse;

			// getParent() is used, so the host activity must be embedded in a parent activity;
			// otherwise it returns null.
			new VersionUpdateDialog(TabTicketsMovieFragment.getHostActivity(this.fragment)
					.getParent()).checkVersion(r, true);

			MainActivity.cityLocated = true;
		}
	}
}
