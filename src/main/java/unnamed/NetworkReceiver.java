/*
 * Dispatches the broadcasts the daemon registers for: download completion, connectivity change and
 * a login-success action. Each goes to an installer or to a collections sync step.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.common.log.Log;
import com.netease.movie.service.NEMovieDaemon;

public final class NetworkReceiver extends BroadcastReceiver {

	public NetworkReceiver(NEMovieDaemon daemon) {
		this.daemon = daemon;
	}

	final NEMovieDaemon daemon;

	@Override
	@SuppressLint("InlinedApi")
	public final void onReceive(Context context, Intent intent) {
		final String action = intent.getAction();
		Log.info("NEMovieDaemon", "Action: " + action);

		if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
			// A missing extra gives -1, which is passed to the installer unchanged.
			long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
			DownloadInstaller.installDownloadedApk(context, id);
		} else if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
			ConnectivityManager cm = (ConnectivityManager) daemon.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo info = cm.getActiveNetworkInfo();
			// Pending collection changes are flushed first and the id list is synced after, and
			// only when an active network is available.
			if (info != null && info.isAvailable()) {
				MyCollectionsManager collectionsManager = MyCollectionsManager.getInstance();
				collectionsManager.flushPending();
				collectionsManager.syncIdList();
			}
		} else if (action.equals("com.netease.movie.LOGINSUCCESS")) {
			MyCollectionsManager.getInstance().uploadAddLocal();
		} else {
			// Unknown actions are only logged.
			Log.error("NEMovieDaemon", "Not supported action: " + action);
		}
	}

}
