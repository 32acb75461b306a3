/*
 * Holds references to one row's child views together with its owning feedback adapter; every view
 * field starts null and is filled by whoever builds the row.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ReplyViewHolder {

    final FeedbackAdapter owner;

    TextView timeText;
    TextView contentText = null;
    ImageView avatar;
    TextView nameText = null;
    TextView dateText = null;
    ImageView statusIcon = null;
    LinearLayout actionLayout = null;
    ImageView deleteIcon = null;
    TextView resendText = null;
    FrameLayout bodyFrame = null;
    View divider = null;

    ReplyViewHolder(FeedbackAdapter owner) {
        this.owner = owner;
    }

}
