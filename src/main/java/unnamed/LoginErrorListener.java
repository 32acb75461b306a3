/*
 * Maps an account-login failure code to a user message. It restores the login button, then picks a
 * long toast text from the code, and for codes 412 and 460 also from the sub-codes found in the
 * error message. It falls back to a generic text or a network notice when no text is picked. Codes
 * 401 and 427 also wipe the stored login state and account data, and success starts the login
 * request as the other listener does.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.LoginActivity;

public final class LoginErrorListener implements
		AccountLoginListener {

    final LoginActivity activity;

	public LoginErrorListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginFailure(int resCode, String errmsg) {
		LoginActivity.restoreLoginButton(activity);
		String message = "";
		switch (resCode) {
		case 412:
			if ((errmsg != null) && (errmsg.contains("414") || errmsg.contains("415"))) {
				message = "登录失败次数过多，请明天再试";
			} else {
				message = "登录失败次数过多，请用电脑登录login.example";
			}
			break;
		case 401:
		case 427:
		case 433:
			message = "登录失败,请重试";
			break;
		case 500:
		case 503:
			message = "系统忙,请稍后重试";
			break;
		case 420:
			message = "登录失败，用户名不正确";
			break;
		case 460:/* 密码不对或者其他错误 */
			if ((errmsg != null) && (errmsg.contains("416") || errmsg.contains("417") || errmsg.contains("418"))) {
				message = "登录失败次数过多，请明天再试";
			} else if ((errmsg != null) && errmsg.contains("419")) {
				message = "登录操作过于频繁，请稍后再试";
			} else {
				message = "登录失败，密码不正确";
			}
			break;
		case 422:/* 账户被锁 */
			message = "该账号已被锁定，请解锁后重试";
			break;
		case 423:/* 账户冻结 */
			message = "该账号冻结中，请续费后重试";
			break;
		default:
			break;
		}

		if (StringUtils.isNotEmpty(message)) {
			ToastUtil.showLongToast(activity, message);
		} else {
			if (LoginActivity.isNetworkAvailable(activity)) {
				// Unmapped codes end here; the code is shown offset by 1000, so code 404 appears
				// as (1,1404).
				ToastUtil.showLongToast(activity, activity.getString(R.string.error_fail_to_login_urs) + ":(1," + (1000 + resCode) + ")");
			} else {
				ToastUtil.showLongToast(activity, activity.getString(R.string.network_unavailable));
			}
		}
		if ((resCode == 401) || (resCode == 427)) {
			AccountManager.getInstance().clearLoginState();
			AccountManager.getInstance().clearAccountData();
		}
	}

	@Override
	public final void onLoginSuccess(String userName, String pass) {
		LoginActivity.startLoginRequest(activity, true);
	}
}
