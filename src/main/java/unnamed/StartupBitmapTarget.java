/*
 * Picasso target that hands each loaded bitmap to a StartupBitmapSaveTask on the thread pool
 * executor, keeping the save off the UI thread. Prepare and failure callbacks do nothing.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.netease.movie.activities.StartupActivity;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public final class StartupBitmapTarget implements Target
{
    final StartupActivity activity;
    
    public StartupBitmapTarget(final StartupActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onPrepareLoad(final Drawable drawable) {
    }
    
    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom loadedFrom) {
        new StartupBitmapSaveTask(this, bitmap).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
    }
    
    @Override
    public final void onBitmapFailed(final Drawable drawable) {
    }
}
