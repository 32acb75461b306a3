/*
 * Turns the QQ profile JSON fetched after authorization into a user info object, stores it on the
 * activity and sends message 2 to the activity's login handler; errors and cancellation are
 * ignored.
 */
package unnamed;

import android.os.Message;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.GetWXUserInfoRequest;

import org.json.JSONException;
import org.json.JSONObject;

final class WXUserInfoListener implements OAuthListener {
    final QQLoginListener parent;

    WXUserInfoListener(QQLoginListener parent) {
        this.parent = parent;
    }

    @Override
    public final void onComplete(Object jsonObject) {
        GetWXUserInfoRequest.GetWXUserInfoResponse wxUserInfo = new GetWXUserInfoRequest.GetWXUserInfoResponse();
        JSONObject resp = (JSONObject) jsonObject;
        // Fields are read in order, so a missing key leaves the later ones unset, yet the partly
        // filled object is still stored and the message still sent.
        try {
            wxUserInfo.setHeadimgurl(resp.getString("figureurl_qq_2"));
            wxUserInfo.setNickname(resp.getString("nickname"));
            wxUserInfo.setCity(resp.getString("city"));
            wxUserInfo.setSex(resp.getString("gender"));
            wxUserInfo.setProvince(resp.getString("province"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        LoginActivity.setWxUserInfo(parent.activity, wxUserInfo);
        Message msg = new Message();
        msg.what = 2;
        LoginActivity.getLoginHandler(parent.activity).sendMessage(msg);
    }

    @Override
    public final void onError(OAuthError error) {}

    @Override
    public final void onCancel() {}
}
