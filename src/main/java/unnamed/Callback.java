package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * A network diagnosis for the service screen: it writes down the app, the device and the state of
 * its network as the system reports it, then hands that text to its callback.
 */
public final class Callback implements NetworkDiagnoser {

    private final Context context;
    private final String[] fields;
    private final DiagnosisCallback callback;
    private boolean started;

    public Callback(Context context, String productName, String productId, String appVersion, String accountId,
            String deviceId, String domain, String carrier, String latitude, String longitude, String networkType,
            DiagnosisCallback callback) {
        this.context = context;
        this.fields = new String[] {"product: " + productName, "productId: " + productId, "version: " + appVersion,
                "account: " + accountId, "device: " + deviceId, "domain: " + domain, "carrier: " + carrier,
                "latitude: " + latitude, "longitude: " + longitude, "network: " + networkType};
        this.callback = callback;
    }

    @Override
    public void start() {
        started = true;
    }

    @Override
    public void startDiagnosis(String[] hosts) {
        if (!started) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (String field : fields) {
            text.append(field).append('\n');
        }
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        text.append("connected: ").append(info != null && info.isConnected()).append('\n');
        for (String host : hosts) {
            text.append("host: ").append(host).append('\n');
        }
        if (callback != null) {
            callback.onDiagnosisText(text.toString());
        }
    }

    @Override
    public void stop() {
        started = false;
    }
}
