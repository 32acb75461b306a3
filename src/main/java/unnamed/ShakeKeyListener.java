/*
 * Clears the shake flag when the back key reaches the award dialog, and returns false so the
 * dialog still handles the key itself, such as closing on back.
 */
package unnamed;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeKeyListener implements DialogInterface.OnKeyListener {
    final ShakeActivity activity;

    public ShakeKeyListener(ShakeActivity context) {
        this.activity = context;
    }

    public final boolean onKey(DialogInterface dialog, final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ShakeActivity.resetShakeFlag(activity);
        }

        return false;
    }
}
