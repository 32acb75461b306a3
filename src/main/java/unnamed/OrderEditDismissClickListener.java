/*
 * When the bound view is clicked, closes the order edit screen's hint popup, which it fetches
 * through the activity's static getter.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditDismissClickListener implements View.OnClickListener {
    final OrderEditActivity activity;

    public OrderEditDismissClickListener(final OrderEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(final View v) {
        OrderEditActivity.getHintPopup(this.activity).dismiss();
    }
}
