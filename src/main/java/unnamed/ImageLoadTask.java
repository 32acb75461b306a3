/*
 * Reads a cached image file on the ExecutorManager pool. It posts the bitmap back through the
 * Handler created along with the task.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;

public final class ImageLoadTask implements Runnable {
    /**
     * Bound to the Looper of the constructing thread, so the task must be built on a thread that
     * has one.
     */
    private Handler handler = new Handler();
    private String url;
    ImageRequest request;

    public ImageLoadTask(ImageRequest imageRequest) {
        this.url = imageRequest.url;
        this.request = imageRequest;
    }

    @Override
    public final void run() {
        try {
            this.request.bitmap = MovieFileCache.loadBitmap(StringUtils.toCacheName(this.url));
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!(this.request == null || this.request.callback == null)) {
            this.handler.post(new ImageDeliverTask(this));
        }
    }

    public final void execute() {
        ExecutorManager.getInstance().executor.execute(this);
    }
}
