/*
 * Caches the views of one row for a SearchCinemaListAdapter, together with the adapter that
 * created it. It has no behaviour, and the byte argument of its package-visible constructor is
 * ignored.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ListItemHolder {
    public View dividerView;
    public TextView infoText;
    public ImageView iconView;
    public ImageView posterView;
    public TextView subtitleText;
    public TextView titleText;
    public TextView countText;
    public ImageView markView;
    public ImageView statusView;
    public ImageView arrowView;
    public ImageView badgeView;
    final SearchCinemaListAdapter owner;

    private ListItemHolder(SearchCinemaListAdapter owner) {
        super();
        this.owner = owner;
    }

    ListItemHolder(SearchCinemaListAdapter owner, byte marker) {
        this(owner);
    }
}
