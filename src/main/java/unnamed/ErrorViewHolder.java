package unnamed;

import android.widget.Button;

/** The retry row of a comment group whose posts failed to load. */
final class ErrorViewHolder {
    Button retryButton;
    final CommentAdapter adapter;

    ErrorViewHolder(CommentAdapter adapter, byte unused) {
        this.adapter = adapter;
    }
}
