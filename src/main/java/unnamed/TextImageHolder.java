/*
 * Holds the text and image views of one comment adapter row, plus a reference to the adapter that
 * created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class TextImageHolder
{

    TextView textView;
    ImageView imageView;
    final CommentAdapter owner;

    private TextImageHolder(CommentAdapter commentadapter)
    {
        owner = commentadapter;
    }

    TextImageHolder(CommentAdapter commentadapter, byte byte0)
    {
        this(commentadapter);
    }
}
