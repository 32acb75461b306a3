/*
 * Keeps a section header's title label as the header view's tag; the byte argument is ignored.
 */
package unnamed;

import android.widget.TextView;

final class TopCategoryHolder {
    public TextView addressText;
    final MovieListAdapter owner;

    private TopCategoryHolder(MovieListAdapter owner) {
        super();
        this.owner = owner;
    }

    TopCategoryHolder(MovieListAdapter owner, byte marker) {
        this(owner);
    }
}
