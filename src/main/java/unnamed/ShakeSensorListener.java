/*
 * Detects shakes from accelerometer events and posts the shake handling to the UI thread.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

public final class ShakeSensorListener implements SensorEventListener {
    final ShakeActivity activity;

    public ShakeSensorListener(ShakeActivity context) {
        this.activity = context;
    }

    public final void onSensorChanged(SensorEvent event) {
        // The last shake time is read and updated under the activity's lock, so two events cannot
        // both pass the check.
        synchronized (ShakeActivity.getLock(activity)) {
            long currentTime = System.currentTimeMillis();
            if ((currentTime - ShakeActivity.getShakeTime(activity)) > 2000L) {
                float accelX = event.values[0];
                // A shake needs more than 2000 ms since the last one, plus either a y value above
                // 12.0 or an x value beyond 12.0 in either direction; y is not taken as absolute.
                if (event.values[1] > 12.0f || Math.abs(accelX) > 12.0f) {
                    ShakeActivity.setShakeTime(activity, currentTime);
                    activity.runOnUiThread(new SensorShakeRunnable(this));
                }
            }
        }
    }

    public final void onAccuracyChanged(Sensor sensor, int accuracy) {

    }
}
