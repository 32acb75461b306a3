/*
 * Handles the want-see list reply by hiding the loading view, then replacing the activity's list
 * when the reply succeeds with movies. It then always redraws and ends the pull-to-refresh.
 */
package unnamed;

import com.netease.movie.activities.IWantSeeAcitivity;
import com.netease.movie.requests.GetMyWantSeeListRequest;
import com.netease.movie.requests.GetMyWantSeeListRequest$WantSeeListResponse;

import java.util.ArrayList;

public final class WantSeeLoadListener implements RequestCallback {
    final IWantSeeAcitivity activity;

    public WantSeeLoadListener(IWantSeeAcitivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onRequestComplete(NetworkResponse networkresponse) {
        activity.hideLoading();
        if (networkresponse != null && networkresponse.isSuccess() && (networkresponse instanceof GetMyWantSeeListRequest$WantSeeListResponse)) {
            GetMyWantSeeListRequest$WantSeeListResponse response = (GetMyWantSeeListRequest$WantSeeListResponse)networkresponse;
            if (response.getMovieList() != null) {
                // A failed or null reply, or one without a movie array, leaves the old list in
                // place.
                IWantSeeAcitivity.setWantSeeList(activity, new ArrayList());
                for (int i = 0; i < response.getMovieList().length; i++)
                    IWantSeeAcitivity.getWantSeeList(activity).add(0, response.getMovieList()[i]);

            }
        }
        // Runs on every path, so the refresh indicator stops even after a failure.
        IWantSeeAcitivity.refreshView(activity);
        IWantSeeAcitivity.getRefreshLayout(activity).finishRefresh();
    }
}
