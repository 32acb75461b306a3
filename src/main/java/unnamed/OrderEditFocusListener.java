/*
 * Restores the count input when it loses focus while empty, writing back the purchase info's count
 * and repricing with it. Example: with count 2, a user who clears the field and leaves it sees 2
 * again, and refreshPrice receives the price and 2.
 */
package unnamed;

import android.view.View;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditFocusListener implements View.OnFocusChangeListener {
    final OrderEditActivity activity;

    public OrderEditFocusListener(final OrderEditActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(final View view, final boolean hasFocus) {
        if(!hasFocus && StringUtils.isEmpty(OrderEditActivity.getCountInput(this.activity).getText().toString())) {
            int defaultCount = OrderEditActivity.getPurchaseInfo(this.activity).count;
            OrderEditActivity.getCountInput(this.activity).setText("" + defaultCount);
            OrderEditActivity.refreshPrice(this.activity, OrderEditActivity.getPurchaseInfo(this.activity).price, defaultCount);
        }
    }
}
