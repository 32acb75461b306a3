/*
 * In the background, reads startup/StartupDataBackup.json from the files directory and parses it
 * as an ArrayList of StartupImage. Back on the main thread, a non-empty result goes to
 * StartupActivity.updateStartupImages, while a null or empty result is only logged.
 * WriteStartupBackupTask writes to this same path.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.log.Log;
import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;
import com.netease.movie.document.StartupImage;

import java.util.ArrayList;

public final class LoadStartupBackupTask extends AsyncTask {

    final StartupActivity activity;

    public LoadStartupBackupTask(StartupActivity activity) {
        this.activity = activity;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String path = (new StringBuilder()).append(FilePathUtil.getFilesDirPath(activity)).append("startup/StartupDataBackup.json").toString();
        String jsonStr= FileManager.readFile(path);
        return JsonHelper.getInstance().fromJsonCollection(jsonStr, ArrayList.class, StartupImage.class);
    }

    protected final void onPostExecute(Object result)
    {
    	ArrayList list = (ArrayList)result;
        super.onPostExecute(list);
        if(list == null || list.isEmpty())
        {
            Log.debug("StartupActivity", "No startup image data, load from local failed");
        } else
        {
            StartupActivity.updateStartupImages(activity, list);
        }
    }
}
