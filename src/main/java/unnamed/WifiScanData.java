package unnamed;

import android.net.wifi.ScanResult;

import java.util.ArrayList;
import java.util.List;

/**
 * One Wi-Fi scan: the access points seen and when.
 */
public final class WifiScanData {

    public final List<ScanResult> results;

    public final long time;

    public WifiScanData(List<ScanResult> results) {
        this.results = results == null ? new ArrayList<ScanResult>() : new ArrayList<ScanResult>(results);
        this.time = System.currentTimeMillis();
    }
}
