package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.io.FileOutputStream;

/**
 * Writes the login background that StartupBitmapTarget received to loginBackGround.png in the
 * files directory, where LoginActivity looks for it.
 */
public final class StartupBitmapSaveTask extends AsyncTask<Void, Void, Void> {

    final StartupBitmapTarget target;
    final Bitmap bitmap;

    public StartupBitmapSaveTask(StartupBitmapTarget target, Bitmap bitmap) {
        this.target = target;
        this.bitmap = bitmap;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String path = FilePathUtil.getFilesDirPath(target.activity) + "loginBackGround.png";
        try {
            FileOutputStream out = new FileOutputStream(path);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
