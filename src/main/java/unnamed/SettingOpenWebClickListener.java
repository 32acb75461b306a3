/*
 * Click handler that opens the mail login page in WebViewActivity. The URL, read from a static
 * getter on SettingActivity, is passed as the intent action rather than as data. An empty URL
 * opens nothing.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.SettingActivity;
import com.netease.movie.activities.WebViewActivity;

public final class SettingOpenWebClickListener
    implements android.view.View.OnClickListener
{
    final SettingActivity activity;

    public SettingOpenWebClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        String mailLoginUrl = SettingActivity.getMailLoginUrl();
        if(mailLoginUrl.length() > 0)
        {
            Intent intent = new Intent(activity, WebViewActivity.class);
            intent.setAction(mailLoginUrl);
            activity.startActivity(intent);
        }
    }
}
