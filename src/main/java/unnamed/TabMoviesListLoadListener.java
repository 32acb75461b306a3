/*
 * Handles the result of the movies list request. It stops the refresh indicator, feeds a
 * successful MoviesListResponse into the list state, sets the page status from the outcome, and
 * always redraws the state view last.
 */
package unnamed;

import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.response.MoviesListResponse;

public final class TabMoviesListLoadListener implements RequestCallback {
  final TabMoviesActivity activity;

  public TabMoviesListLoadListener(TabMoviesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRequestComplete(NetworkResponse response) {
    // The refresh indicator is stopped before any branch, so it ends on success and failure alike.
    TabMoviesActivity.getRefreshLayout(activity).finishRefresh();
    if (response != null && response.isSuccess()) {
      // A successful response of another type leaves the page status unchanged.
      if (response instanceof MoviesListResponse) {
        MoviesListResponse mlr = (MoviesListResponse) response;
        TabMoviesActivity.getListState(activity).update(mlr.isValable, mlr.getList(), mlr.getMaxNotifyList());
        // A successful response with a null or empty movie array sets status 1003; any movies set
        // 1000.
        if (mlr.getList() == null || mlr.getList().length == 0) {
          TabMoviesActivity.getPageState(activity).status = 1003;
        } else {
          TabMoviesActivity.getPageState(activity).status = 1000;
        }
      }
    } else {
      // On failure or a null response the error is shown. The status then becomes 1001 if the list
      // state holds no earlier data, else 1000.
      activity.showError(response, "获取失败");
      // 判定是否有数据
      if (TabMoviesActivity.getListState(activity).isEmpty()) {
        TabMoviesActivity.getPageState(activity).status = 1001;
      } else {
        TabMoviesActivity.getPageState(activity).status = 1000;
      }
    }
    TabMoviesActivity.updateStateViewFrom(activity);
  }
}
