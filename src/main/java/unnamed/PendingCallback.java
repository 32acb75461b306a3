package unnamed;

/**
 * A callback queued while a download for the same cache name is running.
 */
final class PendingCallback {
    ImageCallback callback;
    String cacheName;
}
