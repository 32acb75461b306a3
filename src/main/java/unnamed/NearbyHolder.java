package unnamed;

import android.view.View;
import android.widget.TextView;

/**
 * Views of one row of the nearby schedule list.
 */
final class NearbyHolder {
	final NearbyScheduleAdapter adapter;
	TextView buyButton;
	TextView cinemaNameView;
	TextView listPriceView;
	TextView movieNameView;
	TextView priceView;
	TextView distanceView;
	TextView showTimeView;
	TextView statusView;
	TextView remainView;
	View movieDetailButton;
	View cinemaDetailButton;
	View cinemaMapButton;
	View downLayout;

	NearbyHolder(NearbyScheduleAdapter adapter) {
		this.adapter = adapter;
	}
}
