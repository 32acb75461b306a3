/*
 * Gathers device identity, network and screen facts from an Android Context into one shared
 * instance. init must run first: it picks an identifier (telephony device id, else the Wi-Fi MAC,
 * else a random id kept in a file), records whether Wi-Fi is up, works out the mobile APN and its
 * proxy, and stores the screen sides. refreshNetworkState later updates only the Wi-Fi flag, which
 * isProxyRequired combines with the APN.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Random;

public final class DeviceNetInfo
{
    private String macAddress;

    private String imei;

    private int shortSide;

    private int longSide;

    /**
     * 1 when Wi-Fi is neither connected nor connecting, else 0.
     */
    private int wifiDisconnected;

    private String dataDir = "";

    private String storedId = "";

    /**
     * contextRef is weak, so this long-lived instance does not keep the Context alive.
     */
    private ApnInfo apn = new ApnInfo();        WeakReference contextRef = null;

    private static DeviceNetInfo instance = null;

    /**
     * Created on the first call and reused afterward; fields keep their defaults until init runs.
     */
    public static DeviceNetInfo getInstance() {
        if (instance == null) {
            instance = new DeviceNetInfo();
        }
        return instance;
    }   private static boolean isValidId(String id) {
        // Accepts an id of at least 10 characters that holds some character other than '0' and
        // ':', so null, short strings and a MAC made only of zeros and colons are rejected.
        if ((id == null) || (id.length() < 10)) {
            return false;
        }
        int i = 0;
        while (i < id.length()) {
            if (id.charAt(i) != '0' && id.charAt(i) != ':') {
                return true;
            } else {
                ++i;
            }

        }
        return false;
    }

    public static String generateRandomId() {
        String allChar = new String("0123456789abcdefghijklmnopqrstuvwxyz");
        StringBuffer sb = new StringBuffer();
        Random random = new Random();
        int range = allChar.length();

        for (int i = 0; i < 32; i++) {
            sb.append(allChar.charAt(random.nextInt(range)));
        }
        // 32 random characters, prefixed with the current time, are hashed into 32 hex digits;
        // with the leading 'r' the id has 33 characters, matching the 33-byte buffer
        // loadOrCreateId reads back.
        return "r" + Util.md5(System.currentTimeMillis() + sb.toString()).toLowerCase();
    }

    private String loadOrCreateId() {
        String id = "";
        File imeiFile = new File(this.dataDir + "imei");
        // A missing or empty file means no id is stored yet, so a new one is generated and
        // written; write failures are only printed, and the new id is still returned.
        if (!imeiFile.exists() || imeiFile.length() == 0) {
            id = generateRandomId();
            try {
                imeiFile.createNewFile();
                FileOutputStream fileOutputStream = new FileOutputStream(imeiFile);
                try {
                    fileOutputStream.write(id.getBytes("utf-8"));
                } finally {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            try {
                FileInputStream fileInputStream = new FileInputStream(imeiFile);
                // One generated id fits in 33 bytes; trim drops surrounding whitespace, and a
                // failed read leaves the id empty.
                byte[] bytes = new byte[33];
                try {
                    int len = fileInputStream.read(bytes);
                    id = new String(bytes, 0, len, "utf-8").trim();
                } finally {
                    fileInputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {

            }
        }
        return id;
    }

    public final int getShortSide() {
        return shortSide;
    }

    public final void init(Context context) {
        contextRef = new WeakReference(context);
        dataDir = context.getFilesDir().getPath();
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephonyManager != null) {
            try {
                // A missing phone permission raises SecurityException, which is treated as having
                // no id.
                imei = telephonyManager.getDeviceId();
            } catch (SecurityException e) {
                imei = null;
            }
        }
        macAddress = getWifiMacAddress(context);
        // A valid device id wins, and the MAC is then kept as read; otherwise the MAC is used
        // unless it fails isValidId or equals the fixed placeholder value, in which case both are
        // blanked and the file-based id is used.
        if (!isValidId(imei)) {
            imei = "";
            if (!isValidId(macAddress) || "02:00:00:00:00:00".equals(macAddress)) {
                macAddress = "";
                storedId = loadOrCreateId();
            }
        }

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
            wifiDisconnected = 0;
        } else {
            wifiDisconnected = 1;
        }

        networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

        if (networkInfo != null) {
            String extra = networkInfo.getExtraInfo();
            if (extra != null) {
                extra = extra.toLowerCase();
            } else {
                extra = "";
            }
            // WAP-style access point names get a fixed proxy host with no port; other networks
            // fall back to the system's preferred APN.
            if (extra.contains("cmwap") || extra.contains("3gwap") || extra.contains("uniwap")) {
                apn.name = extra;
                apn.apn = extra;
                apn.proxy = new ProxyInfo("10.0.0.172", null);
            } else if (extra.contains("ctwap")) {
                apn.name = extra;
                apn.apn = extra;
                apn.proxy = new ProxyInfo("10.0.0.200", null);
            } else {
                // Starts from a fresh ApnInfo, so fields from an earlier init do not survive when
                // the query finds no row.
                apn = new ApnInfo();
                final String preferApnUri = "content://telephony/carriers/preferapn";
                Cursor cursor = null;
                try {
                    // Only the first row matching current=1 is read; any failure leaves apn empty,
                    // and the cursor is closed either way.
                    cursor = context.getContentResolver().query(Uri.parse(preferApnUri), null, "current=1", null, null);
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            apn.name = cursor.getString(cursor.getColumnIndex("name"));
                            apn.apn = cursor.getString(cursor.getColumnIndex("apn"));
                            String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
                            String port = cursor.getString(cursor.getColumnIndex("port"));
                            apn.proxy = new ProxyInfo(proxy, port);                                    cursor.moveToNext();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        try {
                            cursor.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // Max and min make the sides independent of orientation, e.g. 1080x1920 or 1920x1080 both
        // give longSide 1920 and shortSide 1080.
        longSide = Math.max(displayMetrics.widthPixels, displayMetrics.heightPixels);
        shortSide = Math.min(displayMetrics.widthPixels, displayMetrics.heightPixels);
    }

    public final int getLongSide() {
        return longSide;
    }

    public final String getMacAddress() {
        return macAddress;
    }

    private static String getWifiMacAddress(Context context) {
        String mac = "";
        WifiManager mainWifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        if (mainWifi != null) {
            try {
                WifiInfo wifiInfo = mainWifi.getConnectionInfo();
                if (wifiInfo != null) {
                    mac = wifiInfo.getMacAddress();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mac;
    }

    public final void refreshNetworkState() {
        // Does nothing before init, or once the Context has been garbage collected, since only a
        // weak reference is held.
        if (contextRef == null || contextRef.get() == null) {
            return;
        }
        Context context = (Context) contextRef.get();
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        if (networkInfo.getState() == NetworkInfo.State.CONNECTED || networkInfo.getState() == NetworkInfo.State.CONNECTING) {
            wifiDisconnected = 0;
        } else {
            wifiDisconnected = 1;
        }
    }

    public final ApnInfo getApn() {
        return apn;
    }

    public final boolean isProxyRequired() {
        boolean ret = false;
        // A proxy is considered only while Wi-Fi is down. With no APN name the proxy host decides;
        // otherwise a name containing "wap" needs one, e.g. "cmwap" gives true and "cmnet" gives
        // false.
        if (wifiDisconnected == 1) {
            if (Util.isEmpty(apn.apn)) {
                if (apn.proxy != null && !Util.isEmpty(apn.proxy.host)) {
                    ret = true;
                }
            } else if (apn.apn.contains("wap")) {
                ret = true;
            }
        }
        return ret;
    }
}
