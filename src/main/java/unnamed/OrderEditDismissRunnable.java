/*
 * Closes the order edit screen's hint popup when run. Any exception from dismiss is caught, so a
 * late run after the popup or its window is gone does not throw.
 */
package unnamed;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditDismissRunnable implements Runnable {
    final OrderEditActivity activity;

    public OrderEditDismissRunnable(final OrderEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        try {
            OrderEditActivity.getHintPopup(this.activity).dismiss();
        }
        catch(Exception e) {
            // dismissing the popup may fail; ignored
        }
    }
}
