/*
 * TimerTask whose cancelled flag is read and written only under the lock object, so isCancelled
 * and cancel see the same value across threads; lock must be assigned before either is called.
 */
package unnamed;

import java.util.TimerTask;

/**
 * 
 * 超时回调功能
 * 
 */
final class LocationTimeoutTask extends TimerTask {
    boolean cancelled;
    public Object lock;
    GpsLocator owner;
    public final boolean isCancelled() {
        synchronized (lock) {

            return cancelled;
        }
    }

    /**
     * The flag is set before TimerTask.cancel, so isCancelled reports true even when the task was
     * never scheduled.
     */
    public boolean cancel() {
        synchronized (lock) {
            cancelled = true;
        }
        return super.cancel();
    }

    public void run() {
        if (owner.callback != null) {
            LocationCallback callback = owner.callback;
        }
    }
}
