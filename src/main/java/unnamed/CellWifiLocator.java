/*
 * Abstract locator that starts and stops a cell-location request together with a Wi-Fi scan, with
 * subclasses supplying onCellUpdate. startUpdate acts only in state 1: it requests a cell location
 * update, moves to state 2 and posts message 1 to the handler. It then scans if Wi-Fi is on, or
 * tries to switch Wi-Fi on and remembers that in wifiEnabledByUs, or else posts a delayed message
 * 5. stopUpdate, for any positive state, unregisters the Wi-Fi receiver, drops the handler, resets
 * state to 0 and switches Wi-Fi off only if this class switched it on.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.telephony.CellLocation;
import android.widget.Toast;

/**
 * 基站和wifi定位
 * 
 * 
 */
public abstract class CellWifiLocator {
    private static boolean debug = false;
    /**
     * When false, startUpdate never switches Wi-Fi on and always takes the delayed message 5 path
     * for a disabled radio.
     */
    public static boolean wifiAutoEnable = true;
    public static int timeoutMs = 15 * 1000;
    int cellCount;
    int cellType;
    private Context context;
    boolean wifiEnabledByUs;
    double longitude;
    double latitude;
    private BroadcastReceiver wifiReceiver;
    CellCollector cellCollector;
    int cellIds[];
    private boolean scanPending;
    private long lastScanTime;
    WifiController wifiHelper;
    long lastUpdateTime;
    int state;
    boolean running;
    LocationHandler handler;
    CellInfoListener cellListener;

    /**
     * Shows the value as a short toast only while the static debug flag is set; String.valueOf
     * turns null into the text "null".
     */
    final void showDebugToast(Object str) {
        if (debug) {
            String s = String.valueOf(str);
            Toast.makeText(context, s, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 抽象方法，由具体实现去完成回调方法
     */
    public abstract void onCellUpdate();

    /**
     * 请求基站位置更新，并开始wifi扫描；wifi未开启时尝试开启
     */
    public final void startUpdate() {
        // Any state other than 1 makes the call do nothing, so a repeated call during an update
        // (state 2) is ignored.
        if (state == 1) {
            CellLocation.requestLocationUpdate();
            state = 2;
            handler.sendEmptyMessage(1);

            if (wifiHelper != null && wifiHelper.wifiManager != null) {

                boolean isWifiEnabled = wifiHelper.wifiManager == null ? false : wifiHelper.wifiManager.isWifiEnabled();
                if (isWifiEnabled) {
                    wifiHelper.wifiManager.startScan();
                    scanPending = false;
                }
                else {
                    lastScanTime = System.currentTimeMillis();
                    boolean enableResult = false;
                    if (wifiAutoEnable) {
                        enableResult = wifiHelper.wifiManager.setWifiEnabled(true);
                    }
                    // A true result from setWifiEnabled sets wifiEnabledByUs so stopUpdate can
                    // undo the change, and scanPending marks that the scan has not run yet.
                    if (enableResult) {
                        wifiEnabledByUs = true;
                        scanPending = true;
                    }
                    else {
                        // Reached when auto-enable is off or the enable request was refused;
                        // message 5 is posted after 8000 ms.
                        handler.sendEmptyMessageDelayed(5, 8000);
                        showDebugToast("CELL UPDATE");
                    }
                }
            }
        }
    }

    /**
     * 停止更新，并关闭由本类开启的wifi
     */
    public final void stopUpdate() {
        if (state > 0) {
            context.unregisterReceiver(wifiReceiver);
            showDebugToast("CELL LOCATION STOP");
            handler = null;
            state = 0;
            // The flag is cleared before switching Wi-Fi off, and a radio that was already on
            // before startUpdate stays on.
            if (wifiEnabledByUs) {
                wifiEnabledByUs = false;
                wifiHelper.wifiManager.setWifiEnabled(false);
            }
        }
    }
}
