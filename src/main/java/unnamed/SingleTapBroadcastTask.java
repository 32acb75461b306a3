/*
 * Broadcasts the single-tap action with the value of MainActivity.getCurrentCity under an extra of
 * the same name; the public constructor ignores its byte argument and only forwards to the private
 * one.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.MainActivity;

public final class SingleTapBroadcastTask implements Runnable {

	/**
	 * mainactivity
	 */
	final MainActivity activity;

	/**
	 * @param activity
	 *            mainactivity
	 */
	private SingleTapBroadcastTask(MainActivity activity) {
		this.activity = activity;
	}

	public SingleTapBroadcastTask(MainActivity activity, byte b) {
		this(activity);
	}

	@Override
	public final void run() {

		Intent intent = new Intent("come.netease.movie.ACTION_SINGLE_TAP");
		intent.putExtra("come.netease.movie.ACTION_SINGLE_TAP", MainActivity.getCurrentCity(activity));
		activity.sendBroadcast(intent);
	}
}
