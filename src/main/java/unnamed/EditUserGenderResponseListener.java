/*
 * Handles the gender change reply and shows a toast in every case, including a null reply, which
 * counts as a failure.
 */
package unnamed;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;

/**
 * 修改性别回调
 */
public final class EditUserGenderResponseListener implements RequestCallback {

    final EditUserInfoActivity activity;

    final boolean isMale;

    public EditUserGenderResponseListener(EditUserInfoActivity activity, boolean isMale) {
        this.activity = activity;
        this.isMale = isMale;
    }

    @Override
    public final void onRequestComplete(NetworkResponse requestResult) {
        String message = "";
        if (requestResult == null || !requestResult.isSuccess()) {
            message = activity.getString(R.string.modify_fail);
            // The failure text is the failure string with the server's description added in
            // parentheses, but only when one was sent.
            if (requestResult != null && !StringUtils.isEmpty(requestResult.getRetdesc())) {
                message += ("(" + requestResult.getRetdesc() + ")");
            }
        } else {
            message = activity.getString(R.string.modify_ok);
            // Male maps to the label 男 and stored gender 0, female to 女 and stored gender 1.
            EditUserInfoActivity.getGenderText(activity).setText(isMale ? "男" : "女");
            MovieDataManager.getInstance().getUserInfo().setGender(isMale ? 0 : 1);
        }
        ToastUtil.showLongToast(activity, message);
    }
}
