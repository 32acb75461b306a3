/*
 * Saves one loaded startup bitmap to a file in the background. Then, on the UI thread, it records
 * the path on the matching StartupImage, adds the image to the ready-image map and advances the
 * loader's shared count.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.netease.movie.activities.StartupActivity;
import com.netease.movie.document.StartupImage;

final class StartupImageSaveTask extends AsyncTask
{
    final StartupImageLoader loader;
    final Bitmap bitmap;
    final String key;
    
    StartupImageSaveTask(final StartupImageLoader loader, final Bitmap bitmap, final String key) {
        this.loader = loader;
        this.bitmap = bitmap;
        this.key = key;
    }
    
    @Override
    protected final Object doInBackground(final Object[] array) {
        return StartupActivity.saveStartupBitmap(this.loader.activity, this.bitmap);
    }
    
    @Override
    protected final void onPostExecute(final Object o) {
        // This is the path returned by saveStartupBitmap in doInBackground.
        final String s = (String)o;
        super.onPostExecute((Object)s);
        // The key is the image URI from onLoadingComplete, so it must be a key of the loader's map
        // or the next line fails on null.
        final StartupImage startupImage = (StartupImage)this.loader.imageMap.get(this.key);
        startupImage.setFilePath(s);
        StartupActivity.getReadyImages(this.loader.activity).put(this.key, startupImage);
        final StartupImageLoader loader = this.loader;
        // Counting happens only after the image is in the ready map, so the final save includes
        // this image.
        ++loader.loadedCount;
        if (this.loader.loadedCount >= this.loader.total) {
            StartupActivity.saveReadyImages(this.loader.activity);
            StartupActivity.saveCachedImages(this.loader.activity);
        }
    }
}
