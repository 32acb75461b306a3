/*
 * Reads the saved list of ready startup images from a JSON file under the app's files directory in
 * the background. Then, on the UI thread, it puts each image into the activity's ready-image map,
 * keyed by its using URL. An empty or unread result only logs an error and leaves the map as it
 * was.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.log.Log;
import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;
import com.netease.movie.document.StartupImage;

import java.util.ArrayList;

public final class ReadyStartupImageLoadTask extends AsyncTask
{
    final StartupActivity activity;
    
    public ReadyStartupImageLoadTask(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        return JsonHelper.getInstance().fromJsonCollection(FileManager.readFile(FilePathUtil.getFilesDirPath(this.activity) + "startup/ReadyStartupImage.json"), ArrayList.class, StartupImage.class);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        final ArrayList<StartupImage> list = (ArrayList<StartupImage>)o;
        super.onPostExecute(list);
        if (list != null && !list.isEmpty()) {
            for (final StartupImage startupImage : list) {
                // An entry whose URL is already in the map replaces the earlier one.
                StartupActivity.getReadyImages(this.activity).put(startupImage.getUsingUrl(), startupImage);
            }
        }
        else {
            Log.error("StartupActivity", "Load ready startup image failed");
        }
    }
}
