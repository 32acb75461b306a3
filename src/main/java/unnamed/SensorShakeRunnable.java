/*
 * Posted by the sensor listener so that the activity's shake handling runs on the UI thread.
 */
package unnamed;

import com.netease.movie.activities.shakeactivity.ShakeActivity;

final class SensorShakeRunnable implements Runnable {
    final ShakeSensorListener sensorListener;

    SensorShakeRunnable(ShakeSensorListener listener) {
        this.sensorListener = listener;
    }

    public final void run() {
        ShakeActivity.onShakeDetected(sensorListener.activity);
    }
}
