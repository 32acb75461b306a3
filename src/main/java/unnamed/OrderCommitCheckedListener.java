/*
 * Keeps the order commit button's enabled state equal to a checkbox's checked state: checking
 * enables the button and unchecking disables it.
 */
package unnamed;

import android.widget.CompoundButton;

import com.netease.movie.activities.OrderCommitActivity;

public final class OrderCommitCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final OrderCommitActivity activity;

    public OrderCommitCheckedListener(final OrderCommitActivity arg) {
        super();
        this.activity = arg;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton button, final boolean isChecked) {
        // The button is looked up through the activity on every change, so the listener keeps no
        // view reference of its own.
        if(isChecked) {
            OrderCommitActivity.getOrderCommitButton(this.activity).setEnabled(true);
        }
        else {
            OrderCommitActivity.getOrderCommitButton(this.activity).setEnabled(false);
        }
    }
}
