/*
 * Second step of a token-based QQ login: on a successful open id reply it stores the open id on
 * the activity and requests the user's profile with the held access token, passing the result to
 * QQInfoCallback, which reaches the activity through this object.
 */
package unnamed;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.GetQQOpenidRequest;
import com.netease.movie.requests.QQInfoRequest;

public final class QQOpenidCallback implements RequestCallback {
    final LoginActivity activity;
    final String accessToken;

    public QQOpenidCallback(LoginActivity activity, String accessToken) {
        this.activity = activity;
        this.accessToken = accessToken;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        if (networkResponse.isSuccess()) {
            GetQQOpenidRequest.QQOpenidResponse response = (GetQQOpenidRequest.QQOpenidResponse) networkResponse;
            LoginActivity.setOpenId(activity, response.getOpenid());
            new QQInfoRequest(
                    accessToken,
                    "YOUR_QQ_APP_ID",
                    LoginActivity.getOpenId(activity))
                            .StartRequest(new QQInfoCallback(this));
        }
    }
}
