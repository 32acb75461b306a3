/*
 * Holds the three text views of one cinema row, so getView can skip the view lookups on recycled
 * rows.
 */
package unnamed;

import android.widget.TextView;

final class CinemaViewHolder
{
    final CinemaListAdapter adapter;
    TextView locationText;
    TextView nameText;
    TextView nearestHintText;
    
    CinemaViewHolder(final CinemaListAdapter adapter) {
        this.adapter = adapter;
    }
}
