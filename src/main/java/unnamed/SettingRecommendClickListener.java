/*
 * Click handler on the settings screen that starts RecommendAppActivity with no extras and without
 * asking for a result. The clicked view is ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.RecommendAppActivity;
import com.netease.movie.activities.SettingActivity;

public final class SettingRecommendClickListener
    implements android.view.View.OnClickListener
{
    final SettingActivity activity;

    public SettingRecommendClickListener(SettingActivity settingactivity)
    {
        activity = settingactivity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, RecommendAppActivity.class);
        activity.startActivity(intent);
    }
}
