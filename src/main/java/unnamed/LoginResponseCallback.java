/*
 * Handles the server's answer to a login request. On success it moves the typed account to the
 * front of a ten-entry history list and saves it, fills the shared user info from the response,
 * and chains a circle user info request. On failure it restores the login button and either calls
 * the login request again with false, for an automatic attempt, or shows an error toast.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;
import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.GetCircleUserInfoRequest;
import com.netease.movie.requests.ModifyNickNameRequest;
import com.netease.movie.response.LoginResponse;
import com.netease.tech.analysis.MobileAnalysis;

import java.util.ArrayList;

public final class LoginResponseCallback implements RequestCallback {

    final LoginActivity activity;
    final boolean autoLogin;

    public LoginResponseCallback(LoginActivity activity, boolean autoLogin) {
		this.activity = activity;
		this.autoLogin = autoLogin;
	}

	@Override
	public final void onRequestComplete(NetworkResponse response) {
		// The activity's loading dialog is published through a static field before either branch
		// runs.
		CircleSettingHelper.loadingDialog = activity.getLoadingDialog();
		if ((response != null) && response.isSuccess()) {
			// 将用户账号添加到显示历史记录列表
			if (LoginActivity.getHistoryAccounts(activity) != null) {
				// 存在则删除后放到第一个
				LoginActivity.getHistoryAccounts(activity).remove(LoginActivity.getAccountView(activity).getText().toString());
				// Removing the account first means a repeat login moves it to index 0 instead of
				// adding a duplicate.
				LoginActivity.getHistoryAccounts(activity).add(0, LoginActivity.getAccountView(activity).getText().toString());

				// Only the first ten entries are kept, so an eleventh account pushes the oldest
				// one out; a new list is made because subList is only a view of the old one.
				if (LoginActivity.getHistoryAccounts(activity).size() > 10) {
					LoginActivity.setHistoryAccounts(activity, new ArrayList<String>(LoginActivity.getHistoryAccounts(activity).subList(0, 10)));
				}
				UserStore.getInstance();
				UserStore.saveAccountList(LoginActivity.getHistoryAccounts(activity));
			}

			LoginResponse loginResponse = (LoginResponse) response;

			UserInfo userInfo = MovieDataManager.getInstance().getUserInfo();
			userInfo.setLoginStatus(true);
			userInfo.setUserName(LoginActivity.getAccountView(activity).getText().toString());

			if (loginResponse.getObject() != null) {
				userInfo.setAcountId(loginResponse.getObject().getAccountId());
				String nickName = loginResponse.getObject().getNickName();
				if (!StringUtils.isEmpty(nickName)) {
					userInfo.setNickName(nickName);
				} else if (LoginActivity.isThirdPartyLogin(activity)) {
					userInfo.setNickName(LoginActivity.getWxUserInfo(activity).getNickname());
					new ModifyNickNameRequest(LoginActivity.getWxUserInfo(activity).getNickname(), "", LoginActivity.getWxUserInfo(activity).getSex().equals("2") ? 1
							: 0).StartRequest(new NickNameCallback(this, userInfo));
				}

				if (LoginActivity.isThirdPartyLogin(activity)) {
					userInfo.setThirdLogin(true);
					userInfo.setThirdHeadUrl(LoginActivity.getWxUserInfo(activity).getHeadimgurl());
				} else {
					userInfo.setThirdLogin(false);
					userInfo.setThirdHeadUrl("");
				}
				// The third-party mark is cleared once it has been read for this response.
				LoginActivity.clearThirdPartyLogin(activity);
				userInfo.setPhoneNum(loginResponse.getObject().getMobile());
				userInfo.setOffen_cinema_ids(loginResponse.getObject().getOffen_cinema_ids());
				userInfo.setSession(loginResponse.getObject().getCookie());
				
				MobileAnalysis.getInstance().addEvent("po", "login_success");

				StringUtils.syncCookies(userInfo.getAcountId(), userInfo.getSession());
			}
			CircleSettingHelper.callback = activity;
			GetCircleUserInfoRequest getCircleUserInfoRequest = new GetCircleUserInfoRequest();
			getCircleUserInfoRequest.StartRequest(new CircleUserInfoCallback(userInfo));
		} else {
			LoginActivity.restoreLoginButton(activity);
			// A failed automatic attempt starts the login request again with false instead of
			// showing an error.
			if (autoLogin) {
				LoginActivity.startLoginRequest(activity, false);
			} else if ((response != null) && (response.getRetdesc() != null)) {
				MovieDataManager.getInstance().getUserInfo().setUserName(LoginActivity.getAccountView(activity).getText().toString());
				if (LoginActivity.isNetworkAvailable(activity)) {
					ToastUtil.showLongToast(activity, activity.getString(R.string.error_fail_to_login_urs) + "(" + response.getRetdesc() + ")");
				} else {
					ToastUtil.showLongToast(activity, activity.getString(R.string.network_unavailable));
				}
			} else {
				if (LoginActivity.isNetworkAvailable(activity)) {
					ToastUtil.showLongToast(activity, activity.getString(R.string.error_fail_to_login_urs));
				} else {
					ToastUtil.showLongToast(activity, activity.getString(R.string.network_unavailable));
				}
			}
		}
	}
}
