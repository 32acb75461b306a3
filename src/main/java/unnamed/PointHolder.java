/*
 * Caches the views of one point history row so PointListAdapter can rebind a recycled row without
 * looking them up again.
 */
package unnamed;

import android.widget.LinearLayout;
import android.widget.TextView;

final class PointHolder {
    public TextView detailView;
    public TextView timeView;
    public TextView iconView;
    public LinearLayout noneLayout;
    public LinearLayout contentLayout;
    final PointListAdapter adapter;

    PointHolder(PointListAdapter adapter) {
        this.adapter = adapter;
    }
}
