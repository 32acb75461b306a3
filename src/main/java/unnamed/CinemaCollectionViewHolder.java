/*
 * Holds one cinema row's views for CinemaFilterAdapter, which fills the fields after inflating
 * either row layout and stores the holder as the row's tag. scheduleLayout is filled only for rows
 * that have tickets, and scheduleText only for the others. The holder also keeps a reference to
 * its adapter.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CinemaCollectionViewHolder {
    final CinemaFilterAdapter adapter;
    public View itemView;
    public ImageView collectionTag; //用于标识已收藏的点
    public TextView nameText;
    public TextView priceText;
    public TextView locationText;
    public ImageView ticketTag; //支持购票标志
    public ImageView couponTag; //支持优惠券
    public ImageView grouponTag; //支持团购
    public ImageView moreTag; //满减，特惠
    public ImageView imaxTag; //IMAX标识

    public TextView scheduleText;
    public LinearLayout scheduleLayout;
    public View disableMask; // 遮罩

    private CinemaCollectionViewHolder(CinemaFilterAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    CinemaCollectionViewHolder(CinemaFilterAdapter adapter, byte b) {
        this(adapter);
    }

}
