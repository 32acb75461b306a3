/*
 * On click, opens the city picker from the movies tab, applies the activity's slide-up transition,
 * and records the "changecity_from_movie" analytics event with an empty value.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.activities.TabMoviesActivity;
import com.netease.tech.analysis.MobileAnalysis;

public final class TabMoviesChangeCityListener implements View.OnClickListener {
  final TabMoviesActivity activity;

  public TabMoviesChangeCityListener(TabMoviesActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(final View view) {
    Intent intent = new Intent(activity, SelectCityActivity.class);
    activity.startActivity(intent);
    activity.applySlideUpTransition();
    MobileAnalysis.getInstance().addEvent("changecity_from_movie", "");
  }
}
