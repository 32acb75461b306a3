/*
 * In the background, serializes the values of the activity's cached-images map to JSON and writes
 * it as UTF-8 to startup/CacheStartupImage.json in the files directory. LoadStartupImageCacheTask
 * reads that file back. The task returns null, so it produces no result.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;

public final class SaveStartupImageCacheTask extends AsyncTask {

    final StartupActivity activity;

    public SaveStartupImageCacheTask(StartupActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String dir = (new StringBuilder()).append(FilePathUtil.getFilesDirPath(activity)).append("startup/CacheStartupImage.json").toString();
        FileManager.writeFile(JsonHelper.getInstance().toJson(StartupActivity.getCachedImages(activity).values()), dir, "utf-8");
        return null;
    }
}
