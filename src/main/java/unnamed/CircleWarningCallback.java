/*
 * Handles the reply to a circle-warning request: a reply with return code 100 sets the shared
 * static MainActivity.hintVisible flag from its warning value, then refreshGroupHint redraws the
 * hint for the held activity.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.requests.GetCircleWarningRequest;

public final class CircleWarningCallback implements RequestCallback {

	/** 主界面. */
	final MainActivity activity;

	/**
	 * @param activity
	 *            主界面
	 */
	public CircleWarningCallback(MainActivity activity) {
		this.activity = activity;
	}

	/** 请求完成回调. */
	@Override
	public final void onRequestComplete(NetworkResponse response) {
		if (response == null) {
			return;
		}
		// Any other return code, like a null reply, leaves both the flag and the hint as they
		// were.
		if (response.getRetcode() != 100) {
			return;
		}
		GetCircleWarningRequest.CircleUserWarningResponse1 circleWarningResp = (GetCircleWarningRequest.CircleUserWarningResponse1) response;

		if (circleWarningResp != null) {
			if (circleWarningResp.getIsWarning() > 0) {
			    MainActivity.hintVisible = true;
			} else {
			    MainActivity.hintVisible = false;
			}
			MainActivity.refreshGroupHint(activity);
		}
	}
}
