/*
 * Handles a login result. On success it marks the user logged in, copies the account fields and
 * cookie session, syncs cookies, saves and broadcasts ACTION_LOGGING_SU. On failure it either
 * calls activity.login(false) or marks the shared user info failed and broadcasts
 * ACTION_LOGGING_FAIL.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.BaseActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.response.LoginResponse;
import com.netease.tech.analysis.MobileAnalysis;

public final class LoginResultCallback implements RequestCallback {

	final BaseActivity activity;
	final UserInfo userInfo;
	final boolean autoLogin;
	
	public LoginResultCallback(BaseActivity activity,
			UserInfo info, boolean autoLogin) {
		this.activity = activity;
		this.userInfo = info;
		this.autoLogin = autoLogin;
	}
	
	@Override
	public final void onRequestComplete(NetworkResponse transfer) {
		// Cleared first, so the logging flag resets on both outcomes.
		userInfo.setLogging(false);
		if (transfer != null && transfer.isSuccess()) {
			// Any successful response here must be a LoginResponse.
			LoginResponse loginResp = (LoginResponse) transfer;
			userInfo.setLoginStatus(true);
			if (null != loginResp.getObject()) {
				String accountId = loginResp.getObject().getAccountId();
				userInfo.setAcountId(accountId);
				String nickname = loginResp.getObject().getNickName();
				userInfo.setNickName(nickname);
				String phoneNum = loginResp.getObject().getMobile();
				userInfo.setPhoneNum(phoneNum);
				// An empty value does not overwrite the stored frequent-cinema ids.
				if (!StringUtils.isEmpty(loginResp.getObject().getOffen_cinema_ids())) {
					userInfo.setOffen_cinema_ids(loginResp.getObject().getOffen_cinema_ids());
				}
				userInfo.setSession(loginResp.getObject().getCookie());
				MobileAnalysis.getInstance().addEvent("po", "login_success");

				StringUtils.syncCookies(userInfo.getAcountId(),
						userInfo.getSession());
			}
			userInfo.save();

			Intent it = new Intent("ACTION_LOGGING_SU");
			activity.sendBroadcast(it);
			LevelLog.debugObject(this, "auto login success..");
			return;
		}
		
		if (autoLogin) {
			activity.login(false);
		} else {
			// Uses the user info from MovieDataManager, not the one passed in.
			UserInfo info = MovieDataManager.getInstance().getUserInfo();
			info.loginFailed();
			Intent it = new Intent("ACTION_LOGGING_FAIL");
			activity.sendBroadcast(it);
		}
		
	}

}
