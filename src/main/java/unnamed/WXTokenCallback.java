/*
 * Second step of the login chain begun by LoginHandler: a successful token reply stores the access
 * token, open id and union id on the login activity, then requests user info with them and passes
 * that reply to WXUserInfoCallback.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.GetWXUserInfoRequest;
import com.netease.movie.requests.WXAccessTokenRequest;

final class WXTokenCallback implements RequestCallback {

	final LoginHandler outerHandler;
	final LoginActivity activity;

	WXTokenCallback(LoginHandler outerHandler, LoginActivity activity) {
		this.outerHandler = outerHandler;
		this.activity = activity;
	}

	@Override
	public final void onRequestComplete(NetworkResponse result) {
		if (result.isSuccess()) {
			WXAccessTokenRequest.GetWXTockenResponse response = (WXAccessTokenRequest.GetWXTockenResponse) result;
			if (response != null) {
			    LoginActivity.setAccessToken(activity, response.getAccess_token());
			    LoginActivity.setOpenId(activity, response.getOpenid());
			    LoginActivity.setUnionId(activity, response.getUnionid());
			    // The request reads the token and open id back from the activity, so they must be
			    // set first.
			    GetWXUserInfoRequest userInfoRequest = new GetWXUserInfoRequest(
			            LoginActivity.getAccessToken(activity), LoginActivity.getOpenId(activity));
				userInfoRequest.StartRequest(new WXUserInfoCallback(this));
			}
		} else {
			Toast.makeText(activity, "获取tocken失败", Toast.LENGTH_SHORT).show();
		}
	}
}
