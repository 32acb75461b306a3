/*
 * Caches the four views of one discover row so getView avoids repeated findViewById lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class DiscoverViewHolder {

    ImageView avatar;
    TextView desc;
    final DiscoverAdapter adapter;
    TextView title;
    ImageView toRight;

    DiscoverViewHolder(DiscoverAdapter adapter) {
        this.adapter = adapter;
    }
}
