/*
 * Handles the cinema list response for the ticket tab's cinema fragment. The loading and
 * pull-to-refresh indicators are cleared first. A successful cinema response replaces the state's
 * cinemas and, when present, the frequently used cinema list, which is also copied into
 * MovieDataManager. A failure shows an error message, and the list is redrawn on both paths.
 */
package unnamed;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.response.GetCinemaResponse;

import java.util.Collections;

public final class CinemaListCallback implements RequestCallback {
    final TabTicketsCinemaFragment fragment;

    public CinemaListCallback(TabTicketsCinemaFragment tabTicketsCinemaFragment) {
        this.fragment = tabTicketsCinemaFragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        TabTicketsCinemaFragment.getActivityHost(this.fragment).hideLoading();
        TabTicketsCinemaFragment.getRefreshView(this.fragment).finishRefresh();
        if (!networkResponse.isSuccess() || !(networkResponse instanceof GetCinemaResponse)) {
            // The load state stored for the current date key picks the message. For states 1000
            // and 1004, the failure is reported as an update failure and the state is left as is;
            // any other state is marked failed and reported as a fetch failure.
            int i = TabTicketsCinemaFragment.getCinemaState(this.fragment).loadStates.get(TabTicketsCinemaFragment.getCinemaState(this.fragment).dateKey);
            String str = "更新影院列表失败";
            if (i != 1000 && i != 1004) {
                TabTicketsCinemaFragment.getCinemaState(this.fragment).markLoadFailed();
                str = "获取影院列表失败";
            }
            TabTicketsCinemaFragment.getActivityHost(this.fragment).showError(networkResponse, str);
        } else {
            GetCinemaResponse getCinemaResponse = (GetCinemaResponse) networkResponse;
            Cinema[] cinemaList = getCinemaResponse.getCinemaList();
            TabTicketsCinemaFragment.getCinemaState(this.fragment).setCinemas(cinemaList);
            if (getCinemaResponse.getOffenCinemaList() != null) {
                // The list is cleared before adding so cinemas are not appended twice when the
                // callback runs again; a null list leaves the previous frequent cinemas in place.
                TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas.clear();
                Collections.addAll(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas, getCinemaResponse.getOffenCinemaList());
                MovieDataManager.getInstance().setCinemaList(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas);
            }
        }
        this.fragment.refreshList();
    }
}
