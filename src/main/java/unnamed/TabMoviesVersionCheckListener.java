/*
 * On a successful VersionCheckResponse, sets the static MainActivity.cityLocated flag and hands
 * the response to a version update dialog. Failures, null responses and other response types are
 * ignored.
 */
package unnamed;

import com.netease.movie.activities.MainActivity;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.requests.CheckVersionRequest.VersionCheckResponse;

public final class TabMoviesVersionCheckListener implements RequestCallback {
  final TabMoviesActivity activity;

  public TabMoviesVersionCheckListener(TabMoviesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onRequestComplete(NetworkResponse response) {
    if (response != null && response.isSuccess()) {
      if (response instanceof VersionCheckResponse) {
        MainActivity.cityLocated = true;
        VersionCheckResponse vcr = (VersionCheckResponse) response;
        // The dialog is built on getParent(), the activity hosting this tab, which is null when
        // the activity is not embedded.
        VersionUpdateDialog versionUpdateDialog = new VersionUpdateDialog(activity.getParent());
        versionUpdateDialog.checkVersion(vcr, true);
      }
    }
  }
}
