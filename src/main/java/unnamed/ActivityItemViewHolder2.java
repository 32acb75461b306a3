/*
 * Holds a row's child views so the adapter looks them up only once.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

public final class ActivityItemViewHolder2 {

    public ImageView banner;
    public TextView type;
    public TextView text;
    public ImageView corner;

}
