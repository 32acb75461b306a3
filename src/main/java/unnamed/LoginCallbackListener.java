/*
 * Relays the account login result: success starts the activity's login request with its flag set
 * to true, and failure only shows a short toast with a fixed message.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.LoginActivity;

public final class LoginCallbackListener implements AccountLoginListener {

    final LoginActivity activity;

    public LoginCallbackListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onLoginSuccess(String userName, String pass) {
		LoginActivity.startLoginRequest(activity, true);
	}

	@Override
	public final void onLoginFailure(int resCode, String errmsg) {
		Toast.makeText(activity, "登录urs失败", Toast.LENGTH_SHORT).show();
	}
}
