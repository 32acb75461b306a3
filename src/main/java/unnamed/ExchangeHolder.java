/*
 * Caches the views of one voucher exchange row so PointListAdapter can rebind a recycled row
 * without looking up its children again.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

final class ExchangeHolder {
    public TextView nameView;
    public TextView pointValidView;
    public Button exchangeButton;
    public ImageView couponIcon;
    final PointListAdapter adapter;

    ExchangeHolder(PointListAdapter adapter) {
        this.adapter = adapter;
    }
}
