/*
 * Button handler for settings dialogs. Its onClick body is empty, so clicking runs nothing of its
 * own.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.SettingActivity;

public final class SettingNoopClickListener
    implements android.content.DialogInterface.OnClickListener
{
    final SettingActivity activity;

    public SettingNoopClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(DialogInterface dialoginterface, int i)
    {
    }
}
