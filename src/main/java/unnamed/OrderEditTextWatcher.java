/*
 * Reformats the mobile-number field after each edit and keeps the cursor at the end of the
 * formatted text.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.netease.movie.activities.OrderEditActivity;

public final class OrderEditTextWatcher implements TextWatcher {
    final OrderEditActivity activity;

    public OrderEditTextWatcher(OrderEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        // The watcher from getCountWatcher is detached while the text is rewritten, so setText
        // does not fire it again for this same change and start a reformatting loop.
        OrderEditActivity.getMobileInput(this.activity).removeTextChangedListener(OrderEditActivity.getCountWatcher(this.activity));
        String mobile = OrderEditActivity.getMobileNumber(this.activity);
        String formatStr = OrderEditActivity.formatPhoneNumber(mobile);
        OrderEditActivity.getMobileInput(this.activity).setText(formatStr);
        OrderEditActivity.getMobileInput(this.activity).addTextChangedListener(OrderEditActivity.getCountWatcher(this.activity));
        // setText resets the cursor, so it is placed back after the last character of the
        // formatted number.
        OrderEditActivity.getMobileInput(this.activity).setSelection(formatStr.length(), formatStr.length());
    }
}
