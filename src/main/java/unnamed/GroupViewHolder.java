package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/** The views of a group header (hot or latest) of the movie detail's comment list. */
final class GroupViewHolder {
    TextView groupText;
    ImageView groupImage;
    final CommentAdapter adapter;

    GroupViewHolder(CommentAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
