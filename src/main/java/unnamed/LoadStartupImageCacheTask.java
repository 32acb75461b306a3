/*
 * In the background, reads startup/CacheStartupImage.json from the files directory and parses it
 * into StartupImage objects. Back on the main thread, each one is put into the activity's
 * cached-images map, keyed by its using URL. SaveStartupImageCacheTask writes the map's values
 * back to this same file.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.log.Log;
import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;
import com.netease.movie.document.StartupImage;

import java.util.ArrayList;

public final class LoadStartupImageCacheTask extends AsyncTask {

    final StartupActivity activity;

    public LoadStartupImageCacheTask(StartupActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String path = (new StringBuilder()).append(FilePathUtil.getFilesDirPath(activity)).append("startup/CacheStartupImage.json").toString();
        String jsonStr = FileManager.readFile(path);
        return JsonHelper.getInstance().fromJsonCollection(jsonStr, ArrayList.class, StartupImage.class);
    }

    protected final void onPostExecute(Object result)
    {
    	ArrayList list = (ArrayList)result;
        super.onPostExecute(list);
        // A null or empty result only logs and leaves the map as it was.
        if(list == null || list.isEmpty())
        {
            Log.debug("StartupActivity", "Load cache startup image failed");
            return;
        }
        int i = 0;
        int j = list.size();
        while(i < j)
        {
            StartupImage startupimage = (StartupImage)list.get(i);
            // Entries are added to what the map already holds. An image whose using URL is already
            // a key replaces the earlier entry, so when two loaded images share a URL, the later
            // one in the list is kept.
            StartupActivity.getCachedImages(activity).put(startupimage.getUsingUrl(), startupimage);
            i++;
        }
    }
}
