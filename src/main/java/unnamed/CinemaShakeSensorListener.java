/*
 * Treats a large reading on the sensor's second axis as a shake. It vibrates for 200 ms and posts
 * a ShakeRefreshTask to the UI thread, which calls the fragment's onRefresh.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.netease.movie.fragments.TabTicketsCinemaFragment;

public final class CinemaShakeSensorListener implements SensorEventListener
{
  final TabTicketsCinemaFragment fragment;

  public CinemaShakeSensorListener(TabTicketsCinemaFragment cinemaFragment)
  {
    this.fragment = cinemaFragment;
  }

  public final void onAccuracyChanged(Sensor sensor, int accuracy)
  {
  }

  public final void onSensorChanged(SensorEvent event)
  {
    // The test uses the absolute value, so either direction counts: -15 triggers and 14 does not.
    // Every event above the threshold vibrates and refreshes again.
    if (Math.abs(event.values[1]) > 14.0F)
    {
      TabTicketsCinemaFragment.getVibrator(this.fragment).vibrate(200L);
      TabTicketsCinemaFragment.getHostActivity(this.fragment).runOnUiThread(new ShakeRefreshTask(this));
    }
  }
}
