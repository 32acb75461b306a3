/*
 * Chooses an HTTP proxy for an Apache HttpClient from the current mobile access point. applyProxy
 * asks getProxyHost for a gateway host. If one is found, it sets that host on port 80 as the
 * client's default proxy. Otherwise it removes any default proxy, so a client reused after a
 * network change keeps no stale setting. getProxyHost returns null with a null context, on Wi-Fi,
 * for unmatched APNs and on any exception.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;

public final class ProxyConfigurator
{
    /**
     * Content URI of the preferred APN row in the telephony provider, read only when the APN name
     * alone selects no gateway.
     */
    public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

    // Returns the WAP gateway of the current mobile APN, or null on Wi-Fi and for other APNs.
    private static String getProxyHost(Context context)
    {
        // Stays null unless a gateway is found; every skipped branch and every caught exception
        // returns this null.
        String proxyHost = null;
        if (context != null)
        {
            // No proxy is used while on Wi-Fi.
            NetworkInfo activeNetworkInfo = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            // No active network counts as not Wi-Fi, so the mobile checks still run.
            boolean isWifi = (activeNetworkInfo != null) && (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI);
            if (!isWifi)
            {
                try
                {
                    ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    String host = null;
                    if (connectivityManager != null)
                    {
                        // The mobile network's extra info carries the APN name.
                        NetworkInfo mobileNetworkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                        if (mobileNetworkInfo != null)
                        {
                            String extraInfo = mobileNetworkInfo.getExtraInfo();
                            if (extraInfo != null)
                            {
                                // Lower-casing lets names such as CMWAP and cmwap match alike.
                                String apn = extraInfo.toLowerCase();
                                // Three APN names share one fixed gateway; any other name falls
                                // through to the preferred-APN lookup below.
                                if ((apn.equals("cmwap")) || (apn.equals("3gwap")) || (apn.equals("uniwap")))
                                {
                                    host = "10.0.0.172";
                                }
                                else
                                {
                                    // A null cursor leaves host null.
                                    Cursor cursor = context.getContentResolver().query(preferApnUri, null, null, null, null);
                                    if (cursor != null)
                                    {
                                        try
                                        {
                                            // Only the first row is read. Its user column decides:
                                            // a value starting with ctwap in any case selects the
                                            // second gateway, while an empty, null or other value
                                            // keeps host null.
                                            cursor.moveToFirst();
                                            String user = cursor.getString(cursor.getColumnIndex("user"));
                                            if ((!TextUtils.isEmpty(user)) && (user.toLowerCase().startsWith("ctwap")))
                                                host = "10.0.0.200";
                                        }
                                        finally
                                        {
                                            // Closing in finally releases the cursor even when a
                                            // column read throws.
                                            cursor.close();
                                        }
                                    }
                                }
                            }
                        }
                    }
                    proxyHost = host;
                }
                catch (Exception e)
                {
                }
            }
        }
        return proxyHost;
    }

    public static void applyProxy(HttpClient client, Context context)
    {
        // A null client is ignored; a null context yields no host and so clears the proxy.
        if (client != null)
        {
            String host = getProxyHost(context);
            if (host != null)
            {
                // Port 80 and scheme http are fixed for both gateways.
                HttpHost proxy = new HttpHost(host, 80, "http");
                client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
            }
            else
            {
                // With the parameter removed, the client connects directly.
                client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
            }
        }
    }
}
