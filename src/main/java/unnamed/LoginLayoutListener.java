/*
 * Moves the login input block when the keyboard state changes by resetting its top margin and
 * requesting a new layout; its layout params must be LinearLayout params or the cast throws.
 */
package unnamed;

import android.widget.LinearLayout;

import com.netease.movie.activities.LoginActivity;

public final class LoginLayoutListener implements KeyboardListener {

    final LoginActivity activity;

    public LoginLayoutListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onKeyboardStateChanged(int state) {
        // State 0 gives a 152 dp top margin and state 1 an 80 dp one; any other state leaves the
        // margin as it is.
        if (state == 0) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) LoginActivity.getLoginEditView(activity).getLayoutParams();
            params.setMargins(0, StringUtils.dpToPx(activity, 152), 0, 0);
            LoginActivity.getLoginEditView(activity).requestLayout();
        } else if (state == 1) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) LoginActivity.getLoginEditView(activity).getLayoutParams();
            params.setMargins(0, StringUtils.dpToPx(activity, 80), 0, 0);
            LoginActivity.getLoginEditView(activity).requestLayout();
        }
    }
}
