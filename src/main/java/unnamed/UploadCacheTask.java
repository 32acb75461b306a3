/*
 * Reads the named cache file as raw bytes and wraps the text as "d", with appKey as "p", in a JSON
 * body. The body is posted to SERVER_URL only when Mobile or Wi-Fi is connected. The file is
 * deleted only after a true (HTTP 200) result, so a failed or skipped upload leaves it for the
 * next attempt.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCacheTask implements Runnable {
	final AppLifecycleManager owner;
	final Context context;
	final String cacheName;

	UploadCacheTask(AppLifecycleManager owner, Context context, String cacheName) {
		this.owner = owner;
		this.context = context;
		this.cacheName = cacheName;
	}

	public final void run() {
		try {
			// A missing file throws FileNotFoundException, which is caught, so nothing happens.
			FileInputStream fi = context.openFileInput(cacheName);
			StringBuffer buffer = new StringBuffer();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] lbuf = new byte[512];
			int len = 0;
			while ((len = fi.read(lbuf)) != -1) {
				bytes.write(lbuf, 0, len);
			}
			// The bytes are decoded with the platform default charset.
			buffer.append(bytes.toString());
			fi.close();
			if (buffer.length() != 0) {
				JSONObject body = new JSONObject();
				try {
					body.put("p", owner.appKey);
					body.put("d", buffer.toString());
					// This check also updates the manager's networkType as a side effect.
					if (owner.isNetworkConnected(context)) {
						final boolean sendSuccess = owner.postMessage(AppLifecycleManager.SERVER_URL, body.toString());
						if (sendSuccess) {
							owner.deleteMessages(context, cacheName);
						}
					}
				} catch (JSONException e2) {
					e2.printStackTrace();
				}
			}
		} catch (FileNotFoundException e) {
		} catch (IOException e) {
		}
	}
}
