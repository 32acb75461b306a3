/*
 * Dialog button handler that closes the detail activity whichever button it is attached to; it
 * ignores both the dialog and the button index.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderDetailActivity;

public final class OrderDetailFinishClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    public OrderDetailFinishClickListener(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        this.activity.finish();
    }
}
