/*
 * Holds one pay-method row's icon, name and check box views, with the adapter that created the
 * holder.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class PayMethodViewHolder {
    ImageView icon;
    TextView nameText;
    CheckBox checkBox;
    final PayMethodAdapter adapter;

    PayMethodViewHolder(PayMethodAdapter payMethodAdapter) {
        this.adapter = payMethodAdapter;
    }
}
