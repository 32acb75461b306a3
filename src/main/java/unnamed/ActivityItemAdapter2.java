/*
 * Fills a list view with activity items: each row shows the item's title, a banner image loaded by
 * Picasso with a placeholder, and a corner mark chosen from the item's type and status. setItems
 * and clearItems replace the adapter's own list and then tell the view to redraw, and getView
 * reads each row through getItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.adapter.ActivityAdapter;
import com.netease.movie.document.ActivityItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 模型数据Adapter类
 */
public final class ActivityItemAdapter2 extends BaseAdapter {

    private ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
    private Context context;

    public ActivityItemAdapter2(Context context) {
        this.context = context;
    }

    public final void clearItems() {
        this.items.clear();
        this.notifyDataSetChanged();
    }

    /**
     * Copies the array's elements into the adapter's list, so later changes to the array are not
     * seen; a null array leaves the list empty and still triggers a redraw.
     */
    public final void setItems(ActivityItem[] items) {
        this.items.clear();
        if (items != null)
            Collections.addAll(this.items, items);
        this.notifyDataSetChanged();
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        // Positions outside the list give null instead of throwing.
        return position < 0 || position >= items.size() ? null : items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        return 0;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        final ActivityItem item = (ActivityItem) getItem(position);
        // A new row view is inflated and its children are looked up once into a holder stored as
        // the view's tag; recycled views reuse that holder.
        if (convertView == null) {
            ActivityItemViewHolder2 holder = new ActivityItemViewHolder2();
            convertView = View.inflate(context, R.layout.layout_item_topic_adapter, null);
            holder.banner = (ImageView) convertView.findViewById(R.id.banner);
            holder.corner = (ImageView) convertView.findViewById(R.id.corner);
            holder.text = (TextView) convertView.findViewById(R.id.text);
            holder.type = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(holder);
        }
        ActivityItemViewHolder2 holder = (ActivityItemViewHolder2) convertView.getTag();
        holder.type.setVisibility(View.GONE);

        int status = item.getActivityStatus();

        // Type 3 items never show a corner mark. For other items, status 0, 1 and 2 pick the soon,
        // on-sale and ended marks, and any other status hides the mark. Visibility is set on every
        // branch because a recycled row may still carry the previous item's state.
        if (item.getType() != 3) {
            holder.corner.setVisibility(View.VISIBLE);
            if (status == 0) {
                holder.corner.setImageResource(R.drawable.mark_sale_soon);
            } else if (status == 1) {
                holder.corner.setImageResource(R.drawable.mark_sale_on);
            } else if (status == 2) {
                holder.corner.setImageResource(R.drawable.mark_sale_end);
            } else {
                holder.corner.setVisibility(View.GONE);
            }
        } else {
            holder.corner.setVisibility(View.GONE);
        }

        holder.text.setText(item.getTitle());
        Picasso.with(context)
                .load(item.getPicUrl())
                .placeholder(R.drawable.promotion_cell_default)
                .transform(new SquareScaleTransformation(context, 0,
                        holder.banner)).into(holder.banner, new ActivityAdapter.FitHeightCallback(holder.banner));
        return convertView;
    }

}
