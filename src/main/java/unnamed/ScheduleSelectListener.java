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

	public ScheduleSelectListener(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
	}

	/**
	 * A null schedule opens the cinema detail page and skips seat selection.
	 */
	public final void onScheduleClick(Cinema paramCinema, MovieSchedule paramMovieSchedule)
	{
		MobileAnalysis.getInstance().addEvent("cinema_list_schedule", "");
		if (paramMovieSchedule == null)
		{
			TabTicketsCinemaFragment.showCinemaDetail(fragment, paramCinema);
			return;
		}
		Intent localIntent = new Intent(TabTicketsCinemaFragment.getHostActivity(fragment), SelectSeatActivity.class);
		// Schedule and cinema travel as JSON strings in the intent.
		localIntent.putExtra("MovieSchedule", JsonHelper.getInstance().toJson(paramMovieSchedule));
		localIntent.putExtra("Cinema", JsonHelper.getInstance().toJson(paramCinema));
		localIntent.putExtra("MovieID", TabTicketsCinemaFragment.getMovieId(fragment));
		localIntent.putExtra("title", TabTicketsCinemaFragment.getSelectedCity(fragment));
		localIntent.putExtra(SelectSeatActivity.modifiableKey, false);
		// Group-buy, group code and coupon extras are added only when present, so the seat screen
		// must handle their absence.
		if (TabTicketsCinemaFragment.hasGroupBuyId(fragment))
			localIntent.putExtra("groupBuyId", TabTicketsCinemaFragment.getGroupBuyId(fragment));
		if (TabTicketsCinemaFragment.getGroupCode(fragment) != null)
			localIntent.putExtra("groupCode", TabTicketsCinemaFragment.getGroupCode(fragment));
		localIntent.putExtra("isNeedOritation", true);
		localIntent.putExtra("date", TabTicketsCinemaFragment.getCinemaState(fragment).dateKey);
		if (TabTicketsCinemaFragment.inCouponMode(fragment))
			localIntent.putExtra("couponFilter", JsonHelper.getInstance().toJson(TabTicketsCinemaFragment.getCouponRange(fragment)));
		// Request code 1003 identifies this result in the fragment.
		fragment.startActivityForResult(localIntent, 1003);
	}
}
