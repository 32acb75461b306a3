/*
 * Runs on the ImageLoadTask's handler thread and passes the loaded bitmap, possibly null, to the
 * request's callback.
 */
package unnamed;

final class ImageDeliverTask implements Runnable {
    final ImageLoadTask loader;

    ImageDeliverTask(ImageLoadTask task) {
        this.loader = task;
    }

    @Override
    public final void run() {
        this.loader.request.callback.onRecievedImage(this.loader.request.bitmap);
    }
}
