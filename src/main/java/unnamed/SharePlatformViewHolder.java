/*
 * Holds one share row's icon and name views, plus the adapter that created it.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class SharePlatformViewHolder {

    final SharePlatformAdapter owner;

    ImageView icon;
    TextView name;

    SharePlatformViewHolder(SharePlatformAdapter owner) {
        this.owner = owner;
    }

}
