/*
 * Confirms a one-field edit dialog on the user-info screen. On click it closes the dialog and
 * reads the text from the nick_name field inside the dialog's container. It then saves that text
 * as the nickname or the phone number, depending on which row opened the dialog. Empty input shows
 * a toast instead of saving.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;

public final class EditUserInfoSaveListener implements android.view.View.OnClickListener {
    final EditUserInfoActivity activity;
    final Dialog dialog;
    final ViewGroup container;
    final View targetView;

    public EditUserInfoSaveListener(EditUserInfoActivity activity, Dialog dialog, ViewGroup container, View targetView) {
        this.activity = activity;
        this.dialog = dialog;
        this.container = container;
        this.targetView = targetView;
    }

    @Override
    public final void onClick(View view) {
        // The dialog closes before the input is checked, so an empty entry leaves it closed and
        // the user sees only the toast.
        dialog.dismiss();
        EditText editText = (EditText) container.findViewById(R.id.nick_name);
        String s = editText.getText().toString();
        // targetView is compared by identity with the activity's row views; if it matches neither,
        // nothing beyond the dismissal happens.
        if (targetView == EditUserInfoActivity.getNickNameLayout(activity))
        {
            if (editText.length() == 0)
            {
                ToastUtil.showLongToast(activity, activity.getString(R.string.nick_name_empty));
                return;
            } else
            {
                EditUserInfoActivity.updateNickName(activity, s);
                activity.hideKeyboardFromToken(container.getWindowToken());
                return;
            }
        }
        if (targetView == EditUserInfoActivity.getPhoneLayout(activity))
        {
            if (editText.length() == 0)
            {
                ToastUtil.showLongToast(activity, activity.getString(R.string.selfphone_empty));
                return;
            } else
            {
                activity.hideKeyboardFromToken(container.getWindowToken());
                EditUserInfoActivity.updatePhoneNum(activity, s);
                return;
            }
        }

    }
}
