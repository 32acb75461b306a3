/*
 * Receives the result of the QQ authorization: errors and cancellation only show a short toast,
 * while success stores the access token and open id on the activity and fetches the user's profile
 * through the auth helper's session, handing the reply to WXUserInfoListener.
 */
package unnamed;

import android.widget.Toast;

import com.netease.movie.activities.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class QQLoginListener implements OAuthListener {
    final LoginActivity activity;

    private QQLoginListener(LoginActivity activity) {
        this.activity = activity;
    }

    public QQLoginListener(LoginActivity activity, byte unused) {
        this(activity);
    }

    @Override
    public final void onError(OAuthError error) {
        Toast.makeText(activity, "" + error.errorDetail, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onCancel() {
        Toast.makeText(activity, "cancel", Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onComplete(Object jsonObject) {
        JSONObject qqLoginResp = (JSONObject) jsonObject;
        // If either key is missing, the exception is printed and the profile fetch still runs with
        // whatever was stored.
        try {
            LoginActivity.setAccessToken(activity, qqLoginResp.getString("access_token"));
            LoginActivity.setOpenId(activity, qqLoginResp.getString("openid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        QQSession qqSession = LoginActivity.getQQAuthHelper(activity).getQQSession();
        activity.getApplicationContext();
        QQUserInfoFetcher wxFetcher = new QQUserInfoFetcher(qqSession);
        wxFetcher.fetch(new WXUserInfoListener(this));
    }
}
