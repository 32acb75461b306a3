/*
 * Handles the response to a circle user info request. It closes the shared loading dialog from
 * CircleSettingHelper. On return code 100 it stores the circle user id on the given user, saves
 * it, and then fires the shared login callback.
 */
package unnamed;

import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetCircleUserInfoRequest;

public final class CircleUserInfoCallback implements RequestCallback {
	public CircleUserInfoCallback(UserInfo user) {
		this.user = user;
	}
	
	final UserInfo user;

	@Override
	public final void onRequestComplete(NetworkResponse result) {
		try {
			// Dispose runs on every response, success or not. Any exception it throws is ignored
			// so that handling the response still goes on.
			if (CircleSettingHelper.loadingDialog != null) {
				CircleSettingHelper.loadingDialog.dispose();
			}
		} catch (Exception e) {
		}
		// Return code 100 is taken as success here. Only then is the response cast to the circle
		// user info type.
		if (result.getRetcode() == 100) {
			GetCircleUserInfoRequest.CircleUserInfoResponse1 response = (GetCircleUserInfoRequest.CircleUserInfoResponse1) result;
			this.user.setCircleUserId(response.getUserId());
			user.save();

			if (CircleSettingHelper.callback != null) {
				try {
					CircleSettingHelper.callback.onLoginSuccess();
				} catch (Exception e) {}
			}
		}
	}
}
