/*
 * Gender choice handler: a click stores the male option by calling updateGender with true, then
 * closes the choice dialog; FemaleSelectListener does the same with false.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.netease.movie.activities.EditUserInfoActivity;

public final class MaleSelectListener implements android.view.View.OnClickListener {
    final EditUserInfoActivity activity;
    final Dialog dialog;

    public MaleSelectListener(EditUserInfoActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        EditUserInfoActivity.updateGender(activity, true);
        dialog.dismiss();
    }
}
