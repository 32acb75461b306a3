/*
 * When the bound view is clicked, clears the mobile number input on the order edit screen by
 * setting its text to an empty string.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditClearClickListener implements View.OnClickListener {
    final OrderEditActivity activity;

    public OrderEditClearClickListener(final OrderEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        OrderEditActivity.getMobileInput(this.activity).setText("");
    }
}
