/*
 * Caches one activity row's child views, kept in the row's tag so ActivityItemAdapter can reuse
 * them.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 活动列表控件的缓存
 */
public final class ActivityItemViewHolder {

    public ImageView banner;
    public TextView titleText;
    public TextView typeText;
    //显示活动的状态
    public ImageView corner;
}
