/*
 * Finishes the profile step of a token-based QQ login: a successful profile reply is copied into a
 * user info object of the WX response type and stored on the activity, then the activity enters
 * its logging-in state, shows a progress toast and starts the login request with the flag true.
 */
package unnamed;

import com.netease.movie.activities.LoginActivity;
import com.netease.movie.requests.GetWXUserInfoRequest;
import com.netease.movie.requests.QQInfoRequest;

final class QQInfoCallback implements RequestCallback {
    final QQOpenidCallback parent;

    QQInfoCallback(QQOpenidCallback parent) {
        this.parent = parent;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response.isSuccess()) {
            QQInfoRequest.QQInfoResponse qqInfo = (QQInfoRequest.QQInfoResponse) response;
            GetWXUserInfoRequest.GetWXUserInfoResponse userInfo = new GetWXUserInfoRequest.GetWXUserInfoResponse();
            userInfo.setHeadimgurl(qqInfo.getFigureurl_qq_2());
            userInfo.setNickname(qqInfo.getNickname());
            userInfo.setCity(qqInfo.getCity());
            userInfo.setProvince(qqInfo.getProvince());
            // Gender is stored as the sex field, which the login callback later compares with "2".
            userInfo.setSex(qqInfo.getGender());
            LoginActivity.setWxUserInfo(parent.activity, userInfo);
            LoginActivity.enterLoggingInState(parent.activity);
            parent.activity.showToast("正在登陆...");
            LoginActivity.startLoginRequest(parent.activity, true);
        }
    }
}
