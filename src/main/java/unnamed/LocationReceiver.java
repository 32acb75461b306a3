/*
 * Takes a location fix and first stops the location client and unregisters itself. It then stores
 * a city code derived from the fix's city name and hands the fix to LocationUpdateTask on the UI
 * thread.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CityCode;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class LocationReceiver implements BDLocationListener
{
  final TabTicketsCinemaFragment fragment;
  final NTESMovieApp app;

  public LocationReceiver(TabTicketsCinemaFragment paramTabTicketsCinemaFragment, NTESMovieApp paramNTESMovieApp)
  {
    this.fragment = paramTabTicketsCinemaFragment;
    this.app = paramNTESMovieApp;
  }

  public final void onReceivePoi(BDLocation bdLocation)
  {
  }

  public final void onReceiveLocation(BDLocation bdLocation)
  {
    // Stopping and unregistering before anything else means later fixes do not reach this
    // listener.
    if (this.app.mLocationClient != null)
    {
      this.app.mLocationClient.stop();
      this.app.mLocationClient.unRegisterLocationListener(this);
    }
    String city = bdLocation.getCity();
    if (!StringUtils.isEmpty(city))
    {
      // The city name is made to end in 市 before the CityCode lookup. A name that already ends in
      // it is used as it is.
      if (!city.endsWith("市"))
        city = city + "市";
      String code = CityCode.getCode(city);
      MovieDataManager.getInstance().getUserInfo().setLocationCityCode(code);
    }
    // This runs even when the city is empty, so the task can still set the hint from the fix or to
    // the failure text.
    TabTicketsCinemaFragment.getHostActivity(this.fragment).runOnUiThread(new LocationUpdateTask(this, bdLocation));
  }
}
