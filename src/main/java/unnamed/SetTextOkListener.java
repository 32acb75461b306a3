/*
 * Dialog button handler on the user-info screen that sets the AccountManager state to 1 and
 * changes the bind-Weibo label to the ok string.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.R;
import com.netease.movie.activities.EditUserInfoActivity;

public final class SetTextOkListener implements android.content.DialogInterface.OnClickListener {
    final EditUserInfoActivity activity;

    public SetTextOkListener(EditUserInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int j) {
        AccountManager.getInstance().setState(1);
        EditUserInfoActivity.getBindWeiboText(activity).setText(activity.getString(R.string.ok));
    }
}
