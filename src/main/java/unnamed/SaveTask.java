/*
 * Runs on the handler thread after stop. It reads the existing cache array, copies each page
 * record into the current report's "page" array, and appends the report. It then rewrites the
 * cache file through the native method1 keyed by appKey followed by Base64Codec. Finally it starts
 * a new report with initData.
 */
package unnamed;

import android.content.Context;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.netease.tech.analysis.MobileAnalysis;

final class SaveTask implements Runnable {
	final AppLifecycleManager owner;
	final Context context;

	SaveTask(AppLifecycleManager owner, Context context) {
		this.owner = owner;
		this.context = context;
	}

	public final void run() {
		final JSONObject launch = owner.data;

		try {
			if (launch != null) {
				JSONArray msg = owner.readCachedMessage(context, AppLifecycleManager.CACHE_FILE_NAME);
				// A missing, empty or unreadable cache starts a new array, which then overwrites
				// the file.
				if (msg == null) {
					msg = new JSONArray();
				}

				JSONArray pageArray = owner.data.getJSONArray("page");
				// Every page record, ended or not, is added to this report.
				for (Map.Entry<String, PageRecord> entry : owner.pages.entrySet()) {
					PageRecord p = entry.getValue();

					try {
						JSONObject pr = new JSONObject();
						pr.put("n", p.url);
						pr.put("st", p.startTime);
						pr.put("et", p.endTime);
						pageArray.put(pr);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				msg.put(owner.data);
				// The file is deleted before writing, so it holds only the merged array. When
				// libLoaded is false, the file is only deleted.
				context.deleteFile(AppLifecycleManager.CACHE_FILE_NAME);
				if (AppLifecycleManager.libLoaded) {
					FileOutputStream fo = null;
					try {
						fo = context.openFileOutput(AppLifecycleManager.CACHE_FILE_NAME, Context.MODE_PRIVATE);
						String encrypResult = MobileAnalysis.getInstance().method1(msg.toString(), owner.appKey);
						String encrypResultDecode = Base64Codec.decode(encrypResult);
						fo.write(encrypResultDecode.getBytes("utf-8"));
						fo.close();
					}
					catch (UnsatisfiedLinkError e) {
						e.printStackTrace();
					}
					catch (FileNotFoundException e) {
					} catch (IOException e) {
					}
				}

				// Runs even if the write failed, so the next report starts empty either way.
				owner.initData();
			}
		} catch (Exception e) {
		}
	}
}
