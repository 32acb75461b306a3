/*
 * Bundles a dialog with its title text and button for the cinema detail screen; all three start
 * null and are public for the creating code to fill in.
 */
package unnamed;

import android.app.Dialog;
import android.widget.Button;
import android.widget.TextView;

import com.netease.movie.activities.CinemaDetailV2Activity;

/**
 * 对话框
 */
public final class CinemaDialogHolder {

    public Dialog dialog = null;

    public TextView titleView = null;

    public Button button = null;

    final CinemaDetailV2Activity activity;

    private CinemaDialogHolder(CinemaDetailV2Activity activity) {
        this.activity = activity;
    }

    public CinemaDialogHolder(CinemaDetailV2Activity activity, byte unused) {
        this(activity);
    }

}
