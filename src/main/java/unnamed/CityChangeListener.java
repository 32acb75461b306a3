/*
 * Dialog button handler that switches the user's city: it saves the city in the user info, loads
 * city info if none is held yet, broadcasts "city_changed", and records the choice in UserStore
 * under "selected_city".
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;

import com.netease.movie.activities.MainActivity;

public final class CityChangeListener implements DialogInterface.OnClickListener {

	final MainActivity activity;
	final String city;

	public CityChangeListener(MainActivity activity, String city) {
		this.activity = activity;
		this.city = city;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 选择是时，更新当前城市， 并发送广播， 刷新列表
        MovieDataManager.getInstance().getUserInfo().setCity(city);
        MovieDataManager.getInstance().getUserInfo().save();
        if (MovieDataManager.getInstance().getCurrentCityResponse() == null) {
			MovieDataManager.getInstance().loadCityInfo(null);
		}
		// The city is set and saved before this broadcast goes out, so the change is already in
		// place when it is sent.
		Intent intent = new Intent("city_changed");
		activity.sendBroadcast(intent);

		UserStore.getInstance().putString("selected_city", city);
	}
}
