/*
 * Holds the button of one list row built by the comment adapter, plus a reference to that adapter.
 */
package unnamed;

import android.widget.Button;

final class ButtonHolder
{

    Button button;
    final CommentAdapter owner;

    private ButtonHolder(CommentAdapter commentadapter)
    {
        owner = commentadapter;
    }

    ButtonHolder(CommentAdapter commentadapter, byte byte0)
    {
        this(commentadapter);
    }
}
