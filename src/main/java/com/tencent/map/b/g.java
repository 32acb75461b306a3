/*
 * Holds the WifiManager, the listener, the latest scan data and the rescan interval that g$a reads
 * and writes.
 */
package com.tencent.map.b;

import android.net.wifi.WifiManager;
import android.os.Handler;

import unnamed.WifiScanData;
import unnamed.WifiScanListener;

public final class g {
    WifiManager a;
    // rescan interval, in units of 20 seconds
    int b;
    WifiScanData d;
    WifiScanListener c;

    private Handler e;

    private boolean g;
    private Runnable f;

    /**
     * Reschedules f on handler e. Removing it first leaves at most one pending post. The call does
     * nothing while e is null or g is false.
     */
    public final void a(long delay) {
        if (e == null || !g) {
            return;
        }
        e.removeCallbacks(f);
        e.postDelayed(f, delay);
    }
}
