/*
 * Receives the reply to the nick name change sent after a third-party login; when it succeeds with
 * a non-empty nick name, that name replaces the one on the shared user info and the user info is
 * saved.
 */
package unnamed;

import com.netease.movie.document.UserInfo;
import com.netease.movie.requests.ModifyNickNameRequest;

final class NickNameCallback implements RequestCallback {
    final LoginResponseCallback parent;
    final UserInfo userInfo;

    NickNameCallback(LoginResponseCallback parent, UserInfo userInfo) {
        this.parent = parent;
        this.userInfo = userInfo;
    }

    @Override
    public final void onRequestComplete(NetworkResponse response) {
        if (response.isSuccess() && (response instanceof ModifyNickNameRequest.ModifyNickNameResponse)) {
            ModifyNickNameRequest.ModifyNickNameResponse nickNameResponse = (ModifyNickNameRequest.ModifyNickNameResponse) response;
            if (AppUtils.isNotEmpty(nickNameResponse.getNickname())) {
                userInfo.setNickName(nickNameResponse.getNickname());
                userInfo.save();
            }
        }
    }
}
