/*
 * Runs on the looper it was created on and, for message 10, passes the owner's stored result to
 * deliverResult.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class ResultHandler extends Handler {
	final BaseRequestTask owner;

	ResultHandler(BaseRequestTask task) {
		this.owner = task;
	}

	@Override
	public final void handleMessage(Message message) {
		switch (message.what) {
		case 10:
			this.owner.deliverResult(this.owner.result);
			break;
		}
	}
}
