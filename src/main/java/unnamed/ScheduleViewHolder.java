package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Views of one schedule row of MovieScheduleAdapter.
 */
final class ScheduleViewHolder {
	ImageView seatIcon;
	TextView startTimeText;
	TextView endTimeText;
	TextView englishText;
	TextView oldPriceText;
	TextView newPriceText;
	TextView dimensionText;
	LinearLayout priceLayout;
	Button selectButton;
	RelativeLayout tomorrowLayout;
	View cinemaInfoLayout;
}
