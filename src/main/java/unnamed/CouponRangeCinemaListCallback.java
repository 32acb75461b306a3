/*
 * Handles the response to a cinema list request. It first clears the loading indicator and ends
 * pull-to-refresh. On success it stores the cinemas for the current date key, shows or hides the
 * notice and replaces the frequent-cinema list. On failure it picks an error text and may mark the
 * date as failed. refreshList runs in both cases, so the list is redrawn from CinemaListState.
 */
package unnamed;

import android.view.View;
import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.response.GetCinemaResponse;

import java.util.Collections;

public final class CouponRangeCinemaListCallback implements RequestCallback
{
	final TabTicketsCinemaFragment fragment;

	public CouponRangeCinemaListCallback(TabTicketsCinemaFragment paramTabTicketsCinemaFragment)
	{
		fragment = paramTabTicketsCinemaFragment;
	}

	public final void onRequestComplete(NetworkResponse networkResponse)
	{
		TabTicketsCinemaFragment.getActivityHost(this.fragment).hideLoading();
		TabTicketsCinemaFragment.getRefreshView(this.fragment).finishRefresh();
		// A success flag is not enough on its own: the response must also be a GetCinemaResponse,
		// or the failure branch runs.
		if (networkResponse.isSuccess() && (networkResponse instanceof GetCinemaResponse))
		{
			GetCinemaResponse cinemaResponse = (GetCinemaResponse)networkResponse;
			Cinema[] cinemaArray = cinemaResponse.getCinemaList();
			// The list is stored under the dateKey current when the response arrives, not the one
			// current when the request was sent.
			TabTicketsCinemaFragment.getCinemaState(this.fragment).setCinemas(cinemaArray);
			if (StringUtils.isNotEmpty(cinemaResponse.getNotice()))
			{
				TabTicketsCinemaFragment.getHintView(this.fragment).setVisibility(View.VISIBLE);
				TabTicketsCinemaFragment.getHintView(this.fragment).setText(cinemaResponse.getNotice());
			}
			else
			{
				TabTicketsCinemaFragment.getHintView(this.fragment).setVisibility(View.GONE);
			}
			// A null frequent list leaves the old list and MovieDataManager as they were. A
			// non-null list, even an empty one, clears and refills offenCinemas in place.
			if (cinemaResponse.getOffenCinemaList() != null)
			{
				TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas.clear();
				Collections.addAll(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas, cinemaResponse.getOffenCinemaList());
				MovieDataManager.getInstance().setCinemaList(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas);
			}
		}
		else
		{
			int i = TabTicketsCinemaFragment.getCinemaState(this.fragment).loadStates.get(TabTicketsCinemaFragment.getCinemaState(fragment).dateKey);
			String errorText = "获取影院列表失败";
			// With state 1000 or 1004 the update-failure text is shown and the state is kept, so
			// the stored list stays. Any other state gets the load-failure text and becomes 1001
			// through markLoadFailed.
			if ((i == 1000) || (i == 1004))
			{
				errorText = "更新影院列表失败";
			}
			else
			{
				TabTicketsCinemaFragment.getCinemaState(this.fragment).markLoadFailed();
			}
			TabTicketsCinemaFragment.getActivityHost(this.fragment).showError(networkResponse, errorText);
		}
		this.fragment.refreshList();
	}
}
