/*
 * Writes the activity's ready-image map values as UTF-8 JSON, off the UI thread, to the same
 * startup file the load task reads.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;

public final class ReadyStartupImageSaveTask extends AsyncTask
{
    final StartupActivity activity;
    
    public ReadyStartupImageSaveTask(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        final String path = FilePathUtil.getFilesDirPath(this.activity) + "startup/ReadyStartupImage.json";
        // Only the values are written; the load task rebuilds the keys from each image's using
        // URL.
        FileManager.writeFile(JsonHelper.getInstance().toJson(StartupActivity.getReadyImages(this.activity).values()), path, "utf-8");
        return null;
    }
}
