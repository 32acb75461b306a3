/*
 * Handles the response to a cinema selection request for the ticket tab's cinema fragment. Refresh
 * and loading indicators are cleared first. A successful response makes the cinema list view
 * visible and replaces the state's cinemas and, when present, the frequently used cinemas, which
 * are also handed to MovieDataManager. A failure shows an update or fetch error depending on the
 * stored load state, and the list is redrawn either way.
 */
package unnamed;

import android.view.View;

import com.netease.movie.requests.SelectCinemaRequest$SelectCinemaResponse;

import com.netease.movie.document.Cinema;
import com.netease.movie.fragments.TabTicketsCinemaFragment;
import com.netease.movie.requests.SelectCinemaRequest;

import java.util.Collections;

public final class SelectCinemaCallback implements RequestCallback {
    final TabTicketsCinemaFragment fragment;

    public SelectCinemaCallback(TabTicketsCinemaFragment tabTicketsCinemaFragment) {
        this.fragment = tabTicketsCinemaFragment;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkResponse) {
        TabTicketsCinemaFragment.getRefreshView(this.fragment).finishRefresh();
        TabTicketsCinemaFragment.getActivityHost(this.fragment).hideLoading();
        if (!networkResponse.isSuccess() || !(networkResponse instanceof SelectCinemaRequest$SelectCinemaResponse)) {
            // The state for the current date key decides the wording. Values 1000 and 1004 keep
            // the state and report an update failure; any other value marks the load failed and
            // reports a fetch failure.
            int loadState = TabTicketsCinemaFragment.getCinemaState(this.fragment).loadStates.get(TabTicketsCinemaFragment.getCinemaState(this.fragment).dateKey);
            String message = "更新影院列表失败";
            if (loadState != 1000 && loadState != 1004) {
                TabTicketsCinemaFragment.getCinemaState(this.fragment).markLoadFailed();
                message = "获取影院列表失败";
            }
            TabTicketsCinemaFragment.getActivityHost(this.fragment).showError(networkResponse, message);
        } else {
            SelectCinemaRequest$SelectCinemaResponse selectCinemaResponse = (SelectCinemaRequest$SelectCinemaResponse) networkResponse;
            Cinema[] cinemaList = selectCinemaResponse.getCinemaList();
            // The list view is made visible before the data is set, so a previously hidden list
            // shows once refreshList runs.
            TabTicketsCinemaFragment.getCinemaListView(this.fragment).setVisibility(View.VISIBLE);
            TabTicketsCinemaFragment.getCinemaState(this.fragment).setCinemas(cinemaList);
            if (selectCinemaResponse.getOffenCinemaList() != null) {
                // Clearing first replaces the frequent cinemas rather than extending them; a null
                // list keeps the old ones.
                TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas.clear();
                Collections.addAll(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas, selectCinemaResponse.getOffenCinemaList());
                MovieDataManager.getInstance().setCinemaList(TabTicketsCinemaFragment.getCinemaState(this.fragment).offenCinemas);
            }
        }
        this.fragment.refreshList();
    }
}
