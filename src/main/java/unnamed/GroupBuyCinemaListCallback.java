/*
 * Applies a cinema list response to the fragment's shared CinemaListState, step for step as
 * CouponRangeCinemaListCallback does. The loading and refresh indicators are cleared first, then
 * results or an error are applied. refreshList always runs last, so the list redraws from that
 * state.
 */
package unnamed;

import android.view.View;
import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.response.GetCinemaResponse;

import java.util.Collections;

public final class GroupBuyCinemaListCallback implements RequestCallback
{
	final TabTicketsCinemaFragment fragment;

	public GroupBuyCinemaListCallback(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
	}

	/**
	 * Same handling as CouponRangeCinemaListCallback: success stores cinemas, notice and frequent cinemas,
	 * failure picks a message.
	 */
	public final void onRequestComplete(NetworkResponse networkResponse)
	{
		TabTicketsCinemaFragment.getActivityHost(fragment).hideLoading();
		TabTicketsCinemaFragment.getRefreshView(fragment).finishRefresh();
		// The failure branch covers both an unsuccessful response and a successful response of
		// another type.
		if (networkResponse.isSuccess() && (networkResponse instanceof GetCinemaResponse))
		{
			GetCinemaResponse cinemaResponse = (GetCinemaResponse)networkResponse;
			Cinema[] cinemaArray = cinemaResponse.getCinemaList();
			// The list goes to the slot of the dateKey current on arrival; a key outside 2000–2003
			// stores nothing.
			TabTicketsCinemaFragment.getCinemaState(fragment).setCinemas(cinemaArray);
			if (StringUtils.isNotEmpty(cinemaResponse.getNotice()))
			{
				TabTicketsCinemaFragment.getHintView(fragment).setVisibility(View.VISIBLE);
				TabTicketsCinemaFragment.getHintView(fragment).setText(cinemaResponse.getNotice());
			}
			else
			{
				TabTicketsCinemaFragment.getHintView(fragment).setVisibility(View.GONE);
			}
			if (cinemaResponse.getOffenCinemaList() != null)
			{
				// offenCinemas is the same object before and after the refill, so anything holding
				// it sees the new contents. The refilled list is then passed to MovieDataManager.
				TabTicketsCinemaFragment.getCinemaState(fragment).offenCinemas.clear();
				Collections.addAll(TabTicketsCinemaFragment.getCinemaState(fragment).offenCinemas, cinemaResponse.getOffenCinemaList());
				MovieDataManager.getInstance().setCinemaList(TabTicketsCinemaFragment.getCinemaState(fragment).offenCinemas);
			}
		}
		else
		{
			int i = TabTicketsCinemaFragment.getCinemaState(fragment).loadStates.get(TabTicketsCinemaFragment.getCinemaState(fragment).dateKey);
			String errorText = "获取影院列表失败";
			// From state 1000, the update-failure text appears and the state stays 1000. From the
			// initial 1002, the load-failure text appears and the state becomes 1001.
			if ((i == 1000) || (i == 1004))
			{
				errorText = "更新影院列表失败";
			}
			else
			{
				TabTicketsCinemaFragment.getCinemaState(fragment).markLoadFailed();
			}
			TabTicketsCinemaFragment.getActivityHost(fragment).showError(networkResponse, errorText);
		}
		fragment.refreshList();
	}
}
