/*
 * Holds the text view of one search suggestion row.
 */
package unnamed;

import android.widget.TextView;

final class SearchResultHolder
{

    public TextView textView;

    private SearchResultHolder()
    {
    }

    SearchResultHolder(byte byte0)
    {
        this();
    }
}
