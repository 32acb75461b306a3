/*
 * Caches the child views of one want-to-see row so WantToSeeAdapter can rebind a recycled row
 * without looking them up again; the adapter fills these fields when it inflates the row.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {

    final WantToSeeAdapter adapter;

    private ViewHolder(WantToSeeAdapter adapter) {
        this.adapter = adapter;
    }

    ViewHolder(WantToSeeAdapter adapter, byte unused) {
        this(adapter);
    }

    ImageView logoImage;
    TextView nameText;
    TextView countText;
    TextView highlightText;
    TextView typeText;
    TextView directorText;
    TextView actorText;
    TextView releaseDateText;
    ImageView flagImage;
}
