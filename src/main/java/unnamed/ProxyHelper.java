/*
 * Chooses an HTTP proxy when the active network is not Wi-Fi. Certain lowercase APN names in the
 * mobile network's extra info map to one fixed host. Otherwise, a preferred-APN "user" value
 * starting with "ctwap" maps to another host. applyProxy sets the chosen host on port 80 as the
 * client's default proxy, or removes any existing one.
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

public final class ProxyHelper {
	public static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	/**
	 * Returns null for a null context, an active Wi-Fi network, no mobile info or extra info, or
	 * no match. Any exception is swallowed and also gives null.
	 */
	private static String getProxyHost(Context context) {
		String host = null;
		if (context == null) {
			return host;
		}
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		boolean wifi = false;
		try {
			if (info != null && info.getType() == ConnectivityManager.TYPE_WIFI) {
				wifi = true;
			}
			if (!wifi) {
				ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (conn != null) {
					NetworkInfo mobileInfo = conn.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					if (mobileInfo != null) {
						String extraInfo = mobileInfo.getExtraInfo();
						if (extraInfo != null) {
							extraInfo = extraInfo.toLowerCase();

							if (extraInfo.equals("cmwap") || extraInfo.equals("3gwap") || extraInfo.equals("uniwap")) {
								host = "10.0.0.172";
							} else {
								Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
								if (c != null) {
									try {
										// With an empty cursor, getString throws, and the outer
										// catch turns that into no proxy. The cursor is still
										// closed by the finally block.
										c.moveToFirst();
										extraInfo = c.getString(c.getColumnIndex("user"));
										if (!TextUtils.isEmpty(extraInfo) && extraInfo.toLowerCase().startsWith("ctwap")) {
											host = "10.0.0.200";
										}
									} finally {
										c.close();
									}
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
		}
		return host;
	}

	public static void applyProxy(HttpClient client, Context context) {
		if (client == null) {
			return;
		}
		String host = getProxyHost(context);
		if (host != null) {
			HttpHost proxy = new HttpHost(host, 80, "http");
			client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
		} else {
			// Removing the parameter stops a reused client from keeping a proxy chosen for an
			// earlier network.
			client.getParams().removeParameter(ConnRoutePNames.DEFAULT_PROXY);
		}
	}
}
