/*
 * Runs on the UI thread and turns a location fix into app state. A valid fix is saved as JSON
 * under "BDLocation", published to MovieDataManager as a Location, and compared with the
 * fragment's previous location to decide on a reload. It is then kept as the fragment's new
 * location. After that the static locationHint, and the list state's city, come from the fix's
 * address. Any exception is logged and swallowed, and the steps already done stay in effect.
 */
package unnamed;

import android.location.Location;
import android.util.Log;

import com.baidu.location.BDLocation;
import com.common.location.BaseLocationWrapper;
import com.netease.movie.fragments.TabTicketsCinemaFragment;

final class LocationUpdateTask
  implements Runnable
{
  final LocationReceiver owner;
  final BDLocation location;

  LocationUpdateTask(LocationReceiver receiver, BDLocation bdLocation)
  {
    this.owner = receiver;
    this.location = bdLocation;
  }

  public final void run()
  {
    try
    {
      String address = null;
      // For an invalid fix address stays null, so the hint becomes the failure text.
      if (StringUtils.isValidLocation(this.location))
      {
        // The wrapper supplies the coordinates and the address used below, so the saved JSON and
        // the published Location share the same values.
        BaseLocationWrapper wrapper = new BaseLocationWrapper(location);
        String alt = JsonHelper.getInstance().toJson(wrapper);
        if (!StringUtils.isEmpty(alt))
          UserStore.getInstance().putString("BDLocation", alt);
        long timeMillis = System.currentTimeMillis();
        Location newLocation = new Location("NETWORK");
        newLocation.setLatitude(wrapper.getLatitude());
        newLocation.setLongitude(wrapper.getLongtitude());
        newLocation.setTime(timeMillis);
        MovieDataManager.getInstance().setLocation(newLocation);
        float distance = 0.0f;
        // With no previous location the distance stays 0, so the first valid fix never triggers a
        // reload here; it only becomes the reference point.
        if (this.owner.fragment.location != null)
        {
          distance = (float)StringUtils.getDistance(this.owner.fragment.location.getLatitude(), this.owner.fragment.location.getLongitude(), newLocation.getLatitude(), newLocation.getLongitude());
        }
        // Reloads only when the previous and new locations are at least 1 apart in
        // calculateDistance units; the reload uses the new location.
        if (distance >= 1.0D)
        {
          TabTicketsCinemaFragment.reloadCinemas(this.owner.fragment, newLocation, TabTicketsCinemaFragment.getMovieId(this.owner.fragment), Boolean.valueOf(false));
        }
        // This is stored after the comparison, so the next fix is measured against this one even
        // when there was no reload. Small moves therefore never add up to a reload.
        this.owner.fragment.location = newLocation;
        address = wrapper.getAddress();
      }
      // A valid fix with an empty address also gets the failure text, and the list state's city is
      // left unchanged.
      if (!StringUtils.isEmpty(address))
      {
        TabTicketsCinemaFragment.getCinemaState(this.owner.fragment).city = address;
        TabTicketsCinemaFragment.locationHint = address;
      }
      else
      {
        TabTicketsCinemaFragment.locationHint = "无法获取您的当前位置";
      }
    }
    catch (Exception e)
    {
      Log.e("LocationUpdateTask", "Failed to update location", e);
    }
  }
}
