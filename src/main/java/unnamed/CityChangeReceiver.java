/*
 * Broadcast receiver that reloads the home data when it receives the city_changed action; an empty
 * action or any other action is only logged as an error.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.common.log.Log;
import com.netease.movie.fragments.TabHomeFragment;

public final class CityChangeReceiver extends BroadcastReceiver {
    final TabHomeFragment fragment;

    public CityChangeReceiver(TabHomeFragment tabHomeFragment) {
        this.fragment = tabHomeFragment;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Log.info("TabHomeFragment", "Action: " + action);
        if (StringUtils.isEmpty((CharSequence) action)) {
            Log.error("TabHomeFragment", "Action is empty");
        } else if (action.equals("city_changed")) {
            // Only this exact, case-sensitive action string triggers fetchHomeDataFor.
            TabHomeFragment.fetchHomeDataFor(this.fragment);
        } else {
            Log.error("TabHomeFragment", "Not supported action: " + action);
        }
    }
}
