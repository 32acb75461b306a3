/*
 * Responds to a finished download by opening the system package installer on the downloaded file.
 * It logs whether the download id is one that was recorded in the "ApkDownloadTask" preferences.
 * The install goes ahead either way. If no file can be found, the download is removed instead.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;

import com.common.log.Log;

import java.util.HashMap;

public final class DownloadInstaller {
	/**
	 * Synchronized on the class, so completion broadcasts that arrive together are handled one at
	 * a time.
	 */
	@SuppressLint("InlinedApi")
	public static synchronized void installDownloadedApk(Context context,
			long downloadId) {
		SharedPreferences preferences = context.getSharedPreferences(
				"ApkDownloadTask", 0);
		@SuppressWarnings("unchecked")
		HashMap<String, Long> jobs = (HashMap<String, Long>) preferences
				.getAll();

		// Stored preference values are compared to the id as Long objects, so only exact id
		// matches count. The result only picks which log line is written.
		if (jobs != null && jobs.values().contains(downloadId)) {
			Log.error("AppInstallUtil", downloadId
					+ " is one NEMovie app download");
		} else {
			Log.error("AppInstallUtil", downloadId
					+ " is not NEMovie app download");
		}

		DownloadManager dm = (DownloadManager) context
				.getSystemService(Context.DOWNLOAD_SERVICE);

		Uri fileUri = null;

		// Newer API levels can get the file URI directly. Older ones go through a status query
		// instead.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			fileUri = dm.getUriForDownloadedFile(downloadId);
		else
			fileUri = getDownloadedFileUri(dm, downloadId);

		// Removing the download also clears the download manager's record of the entry that could
		// not be installed.
		if (fileUri == null) {
			// download complete, but no apk file found
			Log.debug("AppInstallUtil", "Apk file not found, install failed");
			try {
				dm.remove(downloadId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			Log.debug("AppInstallUtil", "Apk file found: " + fileUri.toString());
			Intent mIntent = new Intent(Intent.ACTION_VIEW);
			// The NEW_TASK flag lets the installer start from a receiver or application context,
			// which has no activity task of its own.
			mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			mIntent.setDataAndType(fileUri,
					"application/vnd.android.package-archive");
			context.startActivity(mIntent);
		}
	}

	/**
	 * Returns the local file URI only when the query finds a row whose status is successful. A
	 * missing row or any other status gives null.
	 */
	@SuppressLint("InlinedApi")
	private static Uri getDownloadedFileUri(DownloadManager dm, long id) {
		final DownloadManager.Query mDmQuery = new DownloadManager.Query();
		mDmQuery.setFilterById(id);
		Cursor mDmQueryCursor = null;
		try {
			mDmQueryCursor = dm.query(mDmQuery);

			if (mDmQueryCursor != null && mDmQueryCursor.moveToFirst()) {
				int status = mDmQueryCursor
						.getInt(mDmQueryCursor
								.getColumnIndex(DownloadManager.COLUMN_STATUS));
				if (DownloadManager.STATUS_SUCCESSFUL == status) {
					return Uri.parse(mDmQueryCursor.getString(mDmQueryCursor
							.getColumnIndexOrThrow(DownloadManager.COLUMN_LOCAL_URI)));
				}
			}
		} finally {
			// The finally block closes the cursor even when the method returns from inside the
			// try.
			if (mDmQueryCursor != null) {
				mDmQueryCursor.close();
			}
		}
		return null;
	}
}
