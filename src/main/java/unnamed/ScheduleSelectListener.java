/*
 * Handles a tap in the cinema list. With no schedule it opens the cinema's detail view. Otherwise
 * it starts SelectSeatActivity with the schedule and the cinema as JSON, plus the movie id, city,
 * date and any group-buy or coupon data from the fragment. The result returns to the fragment
 * under request code 1003.
 */
package unnamed;

import android.content.Intent;

import com.netease.movie.activities.SelectSeatActivity;
import com.netease.movie.document.Cinema;
import com.netease.movie.document.MovieSchedule;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.tech.analysis.MobileAnalysis;

public final class ScheduleSelectListener
	implements OnScheduleClickListener
{
	final TabTicketsCinemaFragment fragment;

	public ScheduleSelectListener(TabTicketsCinemaFragment cinemaFragment)
	{
		fragment = cinemaFragment;
	}

	public final void onScheduleClick(Cinema cinema, MovieSchedule schedule)
	{
		MobileAnalysis.getInstance().addEvent("cinema_list_schedule", "");
		// A null schedule takes the detail path. The analytics event is logged before this check,
		// so both paths are counted.
		if (schedule == null)
		{
			TabTicketsCinemaFragment.showCinemaDetail(fragment, cinema);
			return;
		}
		Intent intent = new Intent(TabTicketsCinemaFragment.getHostActivity(fragment), SelectSeatActivity.class);
		intent.putExtra("MovieSchedule", JsonHelper.getInstance().toJson(schedule));
		intent.putExtra("Cinema", JsonHelper.getInstance().toJson(cinema));
		intent.putExtra("MovieID", TabTicketsCinemaFragment.getMovieId(fragment));
		intent.putExtra("title", TabTicketsCinemaFragment.getSelectedCity(fragment));
		intent.putExtra(SelectSeatActivity.modifiableKey, false);
		// groupBuyId and groupCode are each added only when the fragment has one; otherwise the
		// extra is absent from the intent.
		if (TabTicketsCinemaFragment.hasGroupBuyId(fragment))
			intent.putExtra("groupBuyId", TabTicketsCinemaFragment.getGroupBuyId(fragment));
		if (TabTicketsCinemaFragment.getGroupCode(fragment) != null)
			intent.putExtra("groupCode", TabTicketsCinemaFragment.getGroupCode(fragment));
		intent.putExtra("isNeedOritation", true);
		// The date extra carries the list state's dateKey as it is.
		intent.putExtra("date", TabTicketsCinemaFragment.getCinemaState(fragment).dateKey);
		// The coupon range is added, as JSON, only in coupon mode.
		if (TabTicketsCinemaFragment.inCouponMode(fragment))
			intent.putExtra("couponFilter", JsonHelper.getInstance().toJson(TabTicketsCinemaFragment.getCouponRange(fragment)));
		fragment.startActivityForResult(intent, 1003);
	}
}
