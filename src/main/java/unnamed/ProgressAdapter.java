package unnamed;

/**
 * Forwards download progress percentages to an optional image callback.
 */
final class ProgressAdapter implements ProgressListener {
    final ImageCallback callback;

    ProgressAdapter(ImageCallback imageCallback) {
        this.callback = imageCallback;
    }

    @Override
    public final void onProgressChanged(int percent) {
        if (this.callback != null) {
            this.callback.onProgress(percent);
        }
    }
}
