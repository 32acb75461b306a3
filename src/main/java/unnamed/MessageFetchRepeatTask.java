/*
 * Runs after the delay that MessageFetchCallback posts and calls fetchFeedbackFor with that
 * callback's activity.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;

final class MessageFetchRepeatTask implements Runnable {

	final MessageFetchCallback callback;

	MessageFetchRepeatTask(MessageFetchCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		MainActivity.fetchFeedbackFor(callback.activity);
	}
}
