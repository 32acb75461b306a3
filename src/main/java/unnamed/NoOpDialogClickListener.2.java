package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SettingActivity;

/**
 * Dialog button listener that deliberately does nothing, used to just dismiss the dialog.
 */
public final class NoOpDialogClickListener implements DialogInterface.OnClickListener
{
    final SettingActivity activity;
    
    public NoOpDialogClickListener(final SettingActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(final DialogInterface dialogInterface, final int n) {
    }
}
