/*
 * Forwards percentage progress from the HTTP layer to an ImageCallback and does nothing when the
 * callback is null.
 */
package unnamed;

import com.common.async_http.IResponseProgressListener;

final class ProgressAdapter implements IResponseProgressListener {
    final ImageCallback callback;

    ProgressAdapter(ImageCallback imageCallback) {
        this.callback = imageCallback;
    }

    @Override
    public final void onProgress(int percent) {
        if (this.callback != null) {
            this.callback.onProgress(percent);
        }
    }
}
