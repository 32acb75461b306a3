/*
 * Holds one board row's views, filled once by BoardListAdapter and reused through the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BoardViewHolder {
    ImageView icon;
    TextView name;
    TextView desc;
    View boarderView;
    View bottomView;

    private BoardViewHolder() {
    }

    BoardViewHolder(byte b) {
        this();
    }

}
