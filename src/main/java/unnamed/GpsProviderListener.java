/*
 * Listener that routes each fix from one provider into its owning GpsLocator: it stores the fix in
 * the lastLocations slot matching providerType and then calls dispatchLocation with that same
 * type. Status, enable and disable callbacks do nothing.
 */
package unnamed;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

/**
 * GPS信息的监听，实现LocationListener接口
 * 
 * 
 */
final class GpsProviderListener implements LocationListener {

    int providerType;

    GpsLocator owner;

    @Override
    public void onLocationChanged(Location location) {
        if (providerType == 0) {
            if (location != null) {
                owner.lastLocations[0] = location;
                owner.dispatchLocation(location, 0);
            }
        }
        else if (providerType == 1) {
            if (location != null) {
                owner.lastLocations[1] = location;
                Location lastGpsLocation = owner.lastLocations[0];
                // A type 1 fix also clears a stored GPS fix that is two minutes old or older, so
                // that stale fix no longer suppresses later type 1 and 2 fixes.
                if (!GpsLocator.isLocationFresh(lastGpsLocation)) {
                    owner.lastLocations[0] = null;
                }
                owner.dispatchLocation(location, 1);
            }
        }
        else if (providerType == 2) {
            // Unlike types 0 and 1, type 2 stores and dispatches the location even when it is
            // null.
            owner.lastLocations[2] = location;
            owner.dispatchLocation(location, 2);
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

}
