/*
 * Carries the worker's results to the manager's thread: what 0 runs checkApkAndApply, what 1 runs
 * onPatchUnavailable, and other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

final class PatchHandler extends Handler {
	final BasePatchManager owner;

	PatchHandler(BasePatchManager owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.checkApkAndApply();
			break;
		case 1:
			owner.onPatchUnavailable();
			break;
		default:
			break;

		}
	}
}
