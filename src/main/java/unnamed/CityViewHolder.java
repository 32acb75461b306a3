/*
 * Holds one city row's name and divider labels, and is kept as the row view's tag; the byte
 * argument is ignored.
 */
package unnamed;

import android.widget.TextView;

final class CityViewHolder {
    TextView nameLabel;
    TextView divideLabel;
    final CityListAdapter owner;

    private CityViewHolder(CityListAdapter owner) {
        super();
        this.owner = owner;
    }

    CityViewHolder(CityListAdapter owner, byte marker) {
        this(owner);
    }
}
