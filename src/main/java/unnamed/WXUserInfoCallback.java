/*
 * Last step of the login chain: a successful user-info reply is stored on the activity held by the
 * parent WXTokenCallback, then third-party login type "13" starts with the stored union id.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.GetWXUserInfoRequest.GetWXUserInfoResponse;

final class WXUserInfoCallback implements RequestCallback {

	final WXTokenCallback parentCallback;

	WXUserInfoCallback(WXTokenCallback parentCallback) {
		this.parentCallback = parentCallback;
	}

	@Override
	public final void onRequestComplete(NetworkResponse result) {
		if (result.isSuccess()) {
			GetWXUserInfoResponse wxInfo = (GetWXUserInfoResponse) result;
			if (wxInfo != null) {
			    LoginActivity.setWxUserInfo(parentCallback.activity, wxInfo);
			    LoginActivity.loginWithThirdParty(parentCallback.activity, "13",
			            LoginActivity.getUnionId(parentCallback.activity));
			}
		} else {
			// A failed reply only shows a short toast; no login is attempted.
			Toast.makeText(parentCallback.activity, "获取用户信息失败", Toast.LENGTH_SHORT).show();
		}
	}
}
