/*
 * Dialog button handler whose click does nothing, giving a button with no action beyond the
 * dialog's own handling.
 */
package unnamed;

import android.content.DialogInterface;

import com.netease.movie.activities.OrderDetailActivity;

public final class OrderDetailNoopClickListener implements DialogInterface.OnClickListener {
    final OrderDetailActivity activity;

    public OrderDetailNoopClickListener(final OrderDetailActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
    }
}
