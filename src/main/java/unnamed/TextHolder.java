/*
 * Holds the text view of one comment adapter row and a reference to that adapter.
 */
package unnamed;

import android.widget.TextView;

final class TextHolder
{

    TextView textView;
    final CommentAdapter owner;

    private TextHolder(CommentAdapter commentadapter)
    {
        owner = commentadapter;
    }

    TextHolder(CommentAdapter commentadapter, byte byte0)
    {
        this(commentadapter);
    }
}
