package unnamed;

import android.widget.TextView;

/** The hint row of a comment group that has no posts. */
final class EmptyViewHolder {
    TextView hintText;
    final CommentAdapter adapter;

    EmptyViewHolder(CommentAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
