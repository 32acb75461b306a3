/*
 * Handles the nickname change reply. A null reply is ignored with no toast, a failure toasts the
 * failure string plus any server description in parentheses, and success updates the screen and
 * the cached user info.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;
import com.netease.movie.requests.ModifyNickNameRequest;

/**
 * 修改昵称回调
 */
public final class EditUserNickNameResponseListener implements RequestCallback {

    final EditUserInfoActivity activity;

    final String nickName;

    public EditUserNickNameResponseListener(EditUserInfoActivity activity, String nickName) {
        this.activity = activity;
        this.nickName = nickName;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        String message = "";
        if (requestResult != null) {
            if (!requestResult.isSuccess()) {
                message = activity.getString(R.string.modify_fail);
                if (!StringUtils.isEmpty(requestResult.getRetdesc())) {
                    message += ("(" + requestResult.getRetdesc() + ")");
                }
            } else {
                message = activity.getString(R.string.modify_ok);
                if (EditUserInfoActivity.getNickNameText(activity) != null) {
                    // The label shows the nickname echoed back in the server's response, while the
                    // cached user info below gets the nickname this listener was built with.
                    EditUserInfoActivity.getNickNameText(activity).setText(
                            ((ModifyNickNameRequest.ModifyNickNameResponse) requestResult).getNickname());
                }
                MovieDataManager.getInstance().getUserInfo().setNickName(nickName);
            }
            ToastUtil.showLongToast(activity, message);
        }
    }
}
