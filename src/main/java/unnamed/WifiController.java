/*
 * Gathers Wi-Fi access points from a WifiManager into WifiApEntry objects and serialises them as a
 * JSON array. The connected network, if any, is listed first, followed by scan results in scan
 * order, unsorted.
 */
package unnamed;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

// Controls for getting information about data in Wifi.
public final class WifiController {
    WifiManager wifiManager;

    // Formats Wifi AP data to JsonArray
    public JSONArray toJsonArray() {
        JSONArray result = new JSONArray();
        try {
            for (WifiApEntry entry : collectEntries()) {
                result.put(entry.toJson());
            }
        } catch (Exception exc) {
            Log.e("location", exc.getMessage());
        }
        return result;
    }

    private List<WifiApEntry> collectEntries() {
        List<WifiApEntry> ret = null;
        // A null list when there is no manager, and an empty one when Wi-Fi is off.
        if (wifiManager == null) {
            return ret;
        }
        if (!wifiManager.isWifiEnabled()) {
            return new ArrayList<WifiApEntry>();
        }

        WifiInfo mainWifi = wifiManager.getConnectionInfo();
        WifiApEntry mainEntry = null;
        if (mainWifi != null) {
            String mac = mainWifi.getBSSID();
            int level = mainWifi.getRssi();
            String ssid = mainWifi.getSSID();

            mainEntry = new WifiApEntry(this, mac, level, ssid);
    	}

        ret = new ArrayList<WifiApEntry>();
        if (mainEntry != null) {
        	ret.add(mainEntry);
        }

        List<ScanResult> results = wifiManager.getScanResults();
        for (ScanResult info : results) {
            WifiApEntry entry = new WifiApEntry(this, info);
            // A scan result is skipped only when both its BSSID and level match the connected
            // entry; with no connected entry equals(null) is false, so every result is kept.
            if (!entry.equals(mainEntry)) {
                ret.add(entry);
            }
        }

        return ret;
    }
}
