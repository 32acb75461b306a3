/*
 * Dialog button handler that sets and saves the user's city; unlike CityChangeListener it sends no
 * broadcast and writes no "selected_city" entry, so nothing else is told of the change.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.MainActivity;

public final class CitySelectListener implements DialogInterface.OnClickListener {
	
	final MainActivity activity;
	final String city;
	
	public CitySelectListener(MainActivity activity, String city) {
		this.activity = activity;
		this.city = city;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
        MovieDataManager.getInstance().getUserInfo().setCity(city);
        MovieDataManager.getInstance().getUserInfo().save();
	}
}
