/*
 * Handles the result of a login request made for the main activity. The logging flag is always
 * cleared first. On failure it either asks the activity to log in again or marks the login failed
 * and broadcasts "ACTION_LOGGING_FAIL". On success it copies account details from the response
 * into the given UserInfo, stores the credentials, saves, and broadcasts "ACTION_LOGGING_SU".
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.response.LoginResponse;
import com.netease.tech.analysis.MobileAnalysis;

public final class MainLoginResultCallback implements RequestCallback {

	final MainActivity activity;
	final UserInfo userInfo;
	final boolean retryLogin;
	
	public MainLoginResultCallback(MainActivity activity, UserInfo userInfo, boolean retryLogin) {
		this.activity = activity;
		this.userInfo = userInfo;
		this.retryLogin = retryLogin;
	}
	
	@Override
	public final void onRequestComplete(NetworkResponse result) {
		// Cleared before branching, so every outcome ends the in-progress state, including the
		// retry path.
		userInfo.setLogging(false);
        if (result == null || !result.isSuccess()) {
            if (retryLogin) {
                MainActivity.requestLogin(activity);
            } else {
                // Marks the UserInfo held by MovieDataManager, not the userInfo field, as failed.
                MovieDataManager.getInstance().getUserInfo().loginFailed();
                Intent failIntent = new Intent("ACTION_LOGGING_FAIL");
                activity.sendBroadcast(failIntent);
            }
        } else {
            // Any successful result reaching here is cast to LoginResponse; another type would
            // throw ClassCastException.
            LoginResponse loginResp = (LoginResponse) result;
            // Set even when the payload object is null; in that case only save and the success
            // broadcast follow.
            userInfo.setLoginStatus(true);
            if (loginResp.getObject() != null) {
                String accountId = loginResp.getObject().getAccountId();
                userInfo.setAcountId(accountId);
                String nickName = loginResp.getObject().getNickName();
                userInfo.setNickName(nickName);
                String phoneNum = loginResp.getObject().getMobile();
                userInfo.setPhoneNum(phoneNum);
                // An empty or missing id list from the server keeps the previously stored value.
                if (!StringUtils.isEmpty(loginResp.getObject().getOffen_cinema_ids())) {
                    userInfo.setOffen_cinema_ids(loginResp.getObject().getOffen_cinema_ids());
                }
                userInfo.setSession(loginResp.getObject().getCookie());
                MobileAnalysis.getInstance().trackEvent("po", "login_success");
                // Runs after setAcountId and setSession, so the stored credentials are the ones
                // just received.
                StringUtils.saveCredentials(userInfo.getAcountId(), userInfo.getSession());
            }
            userInfo.save();
            Intent successIntent = new Intent("ACTION_LOGGING_SU");
            activity.sendBroadcast(successIntent);
        }
	}
	
}
