/*
 * Listens to the loading of a batch of startup images keyed by URI. Every outcome counts toward
 * total: cancelled and failed loads bump loadedCount here, while completed loads are counted later
 * by StartupImageSaveTask after their save. When the count reaches the map size captured at
 * construction, the ready and cached image lists are saved.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.netease.movie.activities.StartupActivity;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Map;

public final class StartupImageLoader extends SimpleImageLoadingListener
{
    final StartupActivity activity;
    final Map imageMap;
    /**
     * Fixed at construction, so entries added to the map later are not counted.
     */
    int total;
    int loadedCount;
    
    public StartupImageLoader(final StartupActivity activity, final Map imageMap) {
        this.activity = activity;
        this.imageMap = imageMap;
        this.total = this.imageMap.size();
        this.loadedCount = 0;
    }
    
    @Override
    public final void onLoadingCancelled(final String imageUri, final View view) {
        ++this.loadedCount;
        // For example, with 3 images, one failure and two finished saves bring the count to 3 and
        // trigger the save.
        if (this.loadedCount >= this.total) {
            StartupActivity.saveReadyImages(this.activity);
            StartupActivity.saveCachedImages(this.activity);
        }
    }
    
    @Override
    public final void onLoadingFailed(final String imageUri, final View view, final FailReason failReason) {
        ++this.loadedCount;
        if (this.loadedCount >= this.total) {
            StartupActivity.saveReadyImages(this.activity);
            StartupActivity.saveCachedImages(this.activity);
        }
    }
    
    @Override
    public final void onLoadingComplete(final String s, final View view, final Bitmap bitmap) {
        // A completed load isn't counted here; the save task counts it once the bitmap file path
        // is known.
        new StartupImageSaveTask(this, bitmap, s).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
}
