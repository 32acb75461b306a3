/*
 * Drives third-party login on the handler's thread: message 1 takes the "code" from its data,
 * requests an access token through WXAccessTokenRequest and hands the reply to WXTokenCallback;
 * message 2 starts third-party login type "1" with an empty id.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.WXAccessTokenRequest;

import java.lang.ref.WeakReference;

public final class LoginHandler extends Handler {

	/**
	 * A weak reference, so a pending message does not keep the login activity alive.
	 */
	WeakReference<LoginActivity> activityRef;

	public LoginHandler(LoginActivity activity) {
		this.activityRef = new WeakReference<LoginActivity>(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		LoginActivity activity = activityRef.get();
		switch (msg.what) {
		case 1:
		    String code = (String) msg.getData().get("code");
	        WXAccessTokenRequest tokenRequest = new WXAccessTokenRequest(code);
	        tokenRequest.StartRequest(new WXTokenCallback(this, activity));
			break;
		case 2:
			LoginActivity.loginWithThirdParty(activity, "1", "");
			break;
		}
		super.handleMessage(msg);
	}
}
