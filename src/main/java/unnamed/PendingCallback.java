package unnamed;

/**
 * A callback queued while a download for the same cache name is running; next is the one queued
 * before it.
 */
final class PendingCallback {
    ImageCallback callback;
    String cacheName;
    PendingCallback next;
}
