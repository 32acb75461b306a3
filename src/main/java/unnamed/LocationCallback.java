/*
 * Callback through which GpsLocator hands each accepted fix to its user.
 */
package unnamed;

import android.location.Location;

/**
 * 
 * 定位结果回调
 * 
 */
public interface LocationCallback {
    void onLocation(Location location);
}
