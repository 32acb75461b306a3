/*
 * Once its request completes, registers the app with PushCenterManager using the application
 * context and package name, whatever the outcome; the response itself is never read.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.pushcenter.moviehost.PushCenterManager;

public final class PushRegisterCallback implements RequestCallback {

	final MainActivity activity;

	public PushRegisterCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
        PushCenterManager.getInstance().register(activity.getApplicationContext(),
				activity.getApplicationContext().getPackageName(), "movie_client", "YOUR_PUSH_APP_ID", "YOUR_PUSH_APP_KEY");
	}
}
