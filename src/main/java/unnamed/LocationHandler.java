package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * Handler of a CellWifiLocator, on the main thread; its scan and timeout messages need no handling
 * beyond being queued.
 */
final class LocationHandler extends Handler {

    LocationHandler() {
        super(Looper.getMainLooper());
    }
}
