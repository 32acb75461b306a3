/*
 * Handles a location result for the city picker. It stops the location client and unregisters
 * itself before it looks at the result. A valid fix is cached as JSON in the user store under
 * "BDLocation". If that fix also names a city, the name is normalized, the matching city code is
 * stored on the user info, and the city is passed to the activity. Every other outcome ends in the
 * activity's locate-failed path.
 */
package unnamed;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.common.location.BaseLocationWrapper;
import com.netease.movie.activities.SelectCityActivity;
import com.netease.movie.context.NTESMovieApp;
import com.netease.movie.document.CityCode;

public final class CityLocationListener implements BDLocationListener {
   final NTESMovieApp app;
   final SelectCityActivity activity;

   public CityLocationListener(SelectCityActivity activity, NTESMovieApp app) {
      this.activity = activity;
      this.app = app;
   }

   /**
    * POI results are ignored; only plain location results are handled.
    */
   @Override
   public final void onReceivePoi(BDLocation location) {
   }

   @Override
   public final void onReceiveLocation(BDLocation location) {
      this.app.mLocationClient.stop();
      this.app.mLocationClient.unRegisterLocationListener(this);
      if(StringUtils.isValidLocation(location)) {
         BaseLocationWrapper wrapper = new BaseLocationWrapper(location);
         UserStore.getInstance().putString("BDLocation", JsonHelper.getInstance().toJson(wrapper));
         String city = location.getCity();
         if(!StringUtils.isEmpty(city)) {
            // Sets the located flag on the activity. LocateFailedRunnable checks it and skips its
            // failure message once it is set.
            SelectCityActivity.markLocated(this.activity);
            // City names are looked up with the trailing "市" suffix
            if(!city.endsWith("市")) {
               // For example, "北京" becomes "北京市" before the code lookup; a name already ending in
               // "市" is kept as it is.
               city = city + "市";
            }

            String code = CityCode.getCode(city);
            MovieDataManager.getInstance().getUserInfo().setLocationCityCode(code);
            SelectCityActivity.onCityLocated(this.activity, city);
            return;
         }
      }

      // Reached when the fix is invalid or has no city name. A valid fix without a city has still
      // been cached above.
      SelectCityActivity.showLocateFailed(this.activity);
   }
}
