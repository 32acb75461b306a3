/*
 * Turns four broadcast actions into updates of the movies tab. A city change marks the tab for
 * refresh, and a want-to-see change redraws the state view. Single or double taps whose extra is
 * "movie" scroll the list to the top or request a fresh list. register must run before broadcasts
 * can arrive and must be paired with unregister on the same activity.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.netease.movie.activities.TabMoviesActivity;
import com.netease.movie.document.IntentUtils;

public final class TabMoviesActionReceiver extends BroadcastReceiver {
  final TabMoviesActivity activity;

  public TabMoviesActionReceiver(TabMoviesActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onReceive(final Context context, final Intent intent) {
    final String action = intent.getAction();
    if (IntentUtils.INTENT_CITY_CHANGED.equals(action)) {
      // The flag is set in every case. A resumed tab also reloads at once; otherwise the flag is
      // left for later.
      TabMoviesActivity.markNeedRefresh(activity);
      if(TabMoviesActivity.isResumed(activity)) {
        TabMoviesActivity.refreshDataFrom(activity);
      }
    } else if (IntentUtils.INTENT_MY_WANT_SEE_MOVIE.equals(action)) {
      TabMoviesActivity.updateStateViewFrom(activity);
    } else if (IntentUtils.ACTION_SINGLE_TAP.equals(action)) {
      if ("movie".equals(intent.getStringExtra(IntentUtils.ACTION_SINGLE_TAP)) && TabMoviesActivity.getMoviesList(activity) != null && TabMoviesActivity.getMoviesList(activity).getListView() != null) {
        // smoothScrollToPosition was added in API level 8 (Froyo), so older devices jump with
        // scrollTo instead.
        if (DeviceStatus.getInstance().getSdkVersion() < Build.VERSION_CODES.FROYO) {
          TabMoviesActivity.getMoviesList(activity).getListView().scrollTo(0, 0);
        } else {
          TabMoviesActivity.getMoviesList(activity).getListView().smoothScrollToPosition(0);
        }
      }
    } else if (IntentUtils.ACTION_DOUBLE_TAP.equals(action)) {
      // The double tap only acts while the list-mode view is the current view.
      if ("movie".equals(intent.getStringExtra(IntentUtils.ACTION_DOUBLE_TAP)) && TabMoviesActivity.getCurrentView(activity) == TabMoviesActivity.getListModeView(activity)) {
        TabMoviesActivity.getRefreshLayout(activity).refresh();
        // The hot toggle's checked state is passed to choose which list is requested.
        TabMoviesActivity.requestMoviesFrom(activity, TabMoviesActivity.getHotToggle(activity).isChecked());
      }
    }
  }

  public void register() {
    IntentFilter intentFilter = new IntentFilter();
    intentFilter.addAction(IntentUtils.INTENT_CITY_CHANGED);
    intentFilter.addAction(IntentUtils.INTENT_MY_WANT_SEE_MOVIE);
    intentFilter.addAction(IntentUtils.ACTION_SINGLE_TAP);
    intentFilter.addAction(IntentUtils.ACTION_DOUBLE_TAP);
    activity.registerReceiver(this, intentFilter);
  }

  public void unregister() {
    activity.unregisterReceiver(this);
  }

}
