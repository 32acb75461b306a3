/*
 * Describes one Wi-Fi access point by BSSID, signal level and SSID, converts it to JSON, and
 * orders and compares entries by signal and BSSID.
 */
package unnamed;

import android.net.wifi.ScanResult;

import org.json.JSONObject;

public final class WifiApEntry implements Comparable {

    public final String bssid;
    public final int signalLevel;
    public final String ssid;
    final WifiController owner;

    /**
     * Any put failure is swallowed, so a partly filled object may be returned; age is always
     * written as 0.
     */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("mac_address", bssid);
            json.put("signal_strength", signalLevel);
            json.put("ssid", ssid);
            json.put("age", 0);
        } catch (Exception exc) {
        }
        return json;
    }

    // Compare entries. Sort Wifi entries by signal level, strongest first.
    @Override
    public int compareTo(Object another) {
        WifiApEntry e = (WifiApEntry)another;
        // Descending by level: comparing -50 with -70 gives -70 - (-50) = -20, so the -50 entry
        // sorts first.
        return e.signalLevel - signalLevel;
    }

    @Override
    public int hashCode() {
        return bssid.hashCode() ^ signalLevel;
    }

    @Override
    public boolean equals(Object o) {
        // Equality uses BSSID and level only, matching hashCode; SSID and owner are ignored, and
        // null is never equal.
        return o == this || o instanceof WifiApEntry
        && ((WifiApEntry)o).signalLevel == signalLevel
        && ((WifiApEntry)o).bssid.equals(bssid);
    }

    public WifiApEntry(WifiController owner, String bssid, int signalLevel, String ssid) {
        this.owner = owner;
        this.bssid = bssid;
        this.signalLevel = signalLevel;
        this.ssid = ssid;
    }

    public WifiApEntry(WifiController owner, ScanResult info) {
        this.owner = owner;
        this.bssid = info.BSSID;
        this.signalLevel = info.level;
        this.ssid = info.SSID;
    }
}
