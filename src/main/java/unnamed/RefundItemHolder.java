/*
 * Keeps a refund row's code text and check box so the adapter binds them without lookups.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.TextView;

final class RefundItemHolder
{

    public CheckBox checkBox;
    public TextView codeView;
    final RefundCodeAdapter owner;

    RefundItemHolder(RefundCodeAdapter refundcodeadapter)
    {
        owner = refundcodeadapter;
    }
}
