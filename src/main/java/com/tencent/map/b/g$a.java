/*
 * Keeps the latest Wi-Fi scan list for its owner g. A state-change broadcast records the Wi-Fi
 * state. A scan result or state change pulls getScanResults from g's WifiManager. A sharp drop in
 * results is merged into the old list by BSSID and triggers an immediate rescan. Otherwise the
 * results replace the old list, are wrapped in a WifiScanData stored on g.d, and the next scan is
 * scheduled 20000 × g.b ms later.
 */
package com.tencent.map.b;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import unnamed.WifiScanData;
import unnamed.WifiScanListener;

public final class g$a extends BroadcastReceiver {
    private List<ScanResult> b;
    // when set, new results are merged into the previous list by BSSID
    private boolean c;
    private g d;
    private int a;

    /**
     * A null input leaves the list untouched. The loop only reaches the first length slots. A
     * remove is always followed by an add, so the size never drops below length. Example: old
     * [A,B,C,D] and new [B,E] give [A,C,D,B] and then [A,C,D,B,E].
     */
    private void a(List<ScanResult> scanResults) {
        if (scanResults != null) {
            if (c) {
                if (this.b == null) {
                    this.b = new ArrayList<ScanResult>();
                }
                int length = this.b.size();
                Iterator<ScanResult> iterator = scanResults.iterator();
                while (iterator.hasNext()) {
                    ScanResult scanResult = iterator.next();
                    for (int i = 0; i < length; ++i) {
                        if (this.b.get(i).BSSID.equals(scanResult.BSSID)) {
                            this.b.remove(i);
                            break;
                        }

                    }
                    this.b.add(scanResult);
                }

            } else {
                // Replace mode drops the old entries and copies the new results in order.
                if (this.b == null) {
                    this.b = new ArrayList<ScanResult>();
                } else {
                    this.b.clear();
                }

                Iterator<ScanResult> iterator = scanResults.iterator();
                while (iterator.hasNext()) {
                    ScanResult scanResult = iterator.next();
                    this.b.add(scanResult);
                }
            }
        }
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            // When the extra is missing, the state falls back to WIFI_STATE_UNKNOWN.
            this.a = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, WifiManager.WIFI_STATE_UNKNOWN);
            if (this.d.c != null) {
                WifiScanListener listener = this.d.c;
                int state = this.a;
            }
        }
        if (intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION) ||
                intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
            List<ScanResult> scanResults = null;
            if (this.d.a != null) {
                scanResults = this.d.a.getScanResults();

            }

            // A state change that brings no results does nothing, so the old list and any pending
            // schedule stay as they are.
            if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION) && ((scanResults == null) || (scanResults != null && scanResults.size() == 0)))
                ;
            else if (!this.c && this.b != null &&
                    this.b.size() >= 4 && (scanResults != null && scanResults.size() <= 2)) {
                a(scanResults);

                this.c = true;
                this.d.a(0);
            } else {
                // a runs before c is cleared. After a drop, the next result is still merged into
                // the list before plain replacement resumes.
                a(scanResults);

                this.c = false;
                g wifiScanner = this.d;
                g wifiScanner2 = this.d;
                long currentTimeMillis = System.currentTimeMillis();
                List<ScanResult> scanList = this.b;
                int wifiStateCode = this.a;
                wifiScanner.d = new WifiScanData(scanList);
                if (this.d.c != null) {
                    WifiScanListener listener = this.d.c;
                    WifiScanData scanData = this.d.d;
                }
                // With b = 3, the next scan is posted 60000 ms later.
                this.d.a(20000L * this.d.b);
            }
        }
    }
}
