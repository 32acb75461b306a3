/*
 * Handles the phone number change reply. Nothing happens on a null reply, a failed one toasts the
 * failure string with any server description appended in parentheses, and success updates the
 * screen and the cache.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;

/**
 * 修改手机号回调
 */
public final class EditUserPhoneResponseListener implements RequestCallback {

    final EditUserInfoActivity activity;

    final String phoneNum;

    public EditUserPhoneResponseListener(EditUserInfoActivity activity, String phoneNum) {
        this.activity = activity;
        this.phoneNum = phoneNum;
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
                if (EditUserInfoActivity.getPhoneText(activity) != null) {
                    // The screen shows the masked number while the cached user info keeps the full
                    // number the listener was given.
                    EditUserInfoActivity.getPhoneText(activity).setText(StringUtils.maskPhoneNumber(phoneNum));
                }
                MovieDataManager.getInstance().getUserInfo().setPhoneNum(phoneNum);
            }
            ToastUtil.showLongToast(activity, message);
        }
    }
}
