/*
 * In the background, writes the given JSON string as UTF-8 to startup/StartupDataBackup.json in
 * the files directory, the same path LoadStartupBackupTask reads from. The task returns null, so
 * it produces no result.
 */
package unnamed;

import android.os.AsyncTask;

import com.common.util.FileManager;
import com.netease.movie.activities.StartupActivity;

public final class WriteStartupBackupTask extends AsyncTask {

    final StartupActivity activity;
    final String backupJson;

    public WriteStartupBackupTask(StartupActivity activity, String backupJson) {
        this.activity = activity;
        this.backupJson = backupJson;
    }

    protected final Object doInBackground(Object aobj[])
    {
        String path = (new StringBuilder()).append(FilePathUtil.getFilesDirPath(activity)).append("startup/StartupDataBackup.json").toString();
        FileManager.writeFile(backupJson, path, "utf-8");
        return null;
    }
}
