/*
 * Drives a once-per-second tick of the nearby schedule adapter for as long as the tick reports a
 * change.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.NearByScheduleActivity;

public final class NearByScheduleRefreshHandler extends Handler {
	final NearByScheduleActivity activity;
	
	public NearByScheduleRefreshHandler(NearByScheduleActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Only message 20131216 is handled. While tickAll returns true the list is redrawn and the
		// same message is resent after 1000 ms; a false result or a null adapter ends the loop.
		// The handler never sends the first message itself.
		if (msg.what == 20131216) {
			if (NearByScheduleActivity.getScheduleAdapter(activity) != null && NearByScheduleActivity.getScheduleAdapter(activity).tickAll()) {
				NearByScheduleActivity.getScheduleAdapter(activity).notifyDataSetChanged();
				sendEmptyMessageDelayed(20131216, 1000);
			}
		}
	}
}
