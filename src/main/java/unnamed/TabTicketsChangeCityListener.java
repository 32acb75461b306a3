/*
 * On click, opens the city picker from the tickets tab and applies the activity's slide-up
 * transition. It then logs the analytics event "changecity_from_movie" with an empty value, the
 * same event the movies tab logs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.activities.TabTicketsActivity;
import com.netease.tech.analysis.MobileAnalysis;

public final class TabTicketsChangeCityListener implements View.OnClickListener {
  final TabTicketsActivity activity;

  public TabTicketsChangeCityListener(TabTicketsActivity activity) {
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
