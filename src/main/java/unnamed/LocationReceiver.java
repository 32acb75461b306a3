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

  public final void onReceivePoi(BDLocation paramBDLocation)
  {
  }

  /**
   * Stops the client and unregisters after the first fix, so this listener runs once per request.
   */
  public final void onReceiveLocation(BDLocation paramBDLocation)
  {
    if (this.app.mLocationClient != null)
    {
      this.app.mLocationClient.stop();
      this.app.mLocationClient.unRegisterLocationListener(this);
    }
    String str = paramBDLocation.getCity();
    if (!StringUtils.isEmpty(str))
    {
      // Appends the suffix so a city like "杭州" becomes "杭州市" before the code lookup.
      if (!str.endsWith("市"))
        str = str + "市";
      String code = CityCode.getCode(str);
      MovieDataManager.getInstance().getUserInfo().setLocationCityCode(code);
    }
    // The rest touches views, so it runs on the UI thread.
    TabTicketsCinemaFragment.getHostActivity(this.fragment).runOnUiThread(new LocationUpdateTask(this, paramBDLocation));
  }
}
