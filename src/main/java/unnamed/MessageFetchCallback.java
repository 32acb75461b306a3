/*
 * Handles a feedback message fetch: new messages are saved to FeedbackMessageStore, flagged with
 * "newMsg" = 1 in UserStore, and announced by broadcast.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.FeedbackGetMessageRequest;

import java.util.Arrays;

public final class MessageFetchCallback implements RequestCallback {

	final MainActivity activity;
	
	public MessageFetchCallback(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse result) {
		// Rescheduled first, 1,200,000 ms (20 minutes) ahead, so polling goes on even when this
		// reply fails or holds no messages.
		MainActivity.getHandler(activity).postDelayed(new MessageFetchRepeatTask(this), 1200000L);
		if (result.isSuccess()) {
			FeedbackGetMessageRequest.FeedbackGetMessageResponse response = (FeedbackGetMessageRequest.FeedbackGetMessageResponse) result;
			if (response.getMsgList() != null && response.getMsgList().length > 0) {
				FeedbackMessageStore.getInstance().saveMessages(Arrays.asList(response.getMsgList()));
				UserStore.getInstance().putInt("newMsg", 1);
				activity.sendBroadcast(new Intent("com.netease.movie.action.NEWMSG"));
			}
		}
	}
}
