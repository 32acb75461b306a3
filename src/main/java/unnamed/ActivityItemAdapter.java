/*
 * Feeds a list with activity rows. setItems copies an array into the adapter's own list and
 * refreshes the view. getView inflates or reuses a row, fills in the title and banner, and, when
 * the display type is 2, marks each item's status and adds section headers. A header depends on
 * the status of the item before it, so one header per group appears only if status-2 items come
 * after the others. Banners load through Picasso with SquareScaleTransformation, which scales them
 * to the screen width minus 10dp on each side and resizes the banner view to match.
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
 * 活动列表适配器
 */
public final class ActivityItemAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ActivityItem> items = new ArrayList<ActivityItem>();
    /**
     * Only the value 2 is checked; any other value hides the status corner and never shows a
     * section header.
     */
    private int displayType = 0;

    /**
     * 构造方法，新建ActivityItemAdapter实例
     *
     * @param context     上下文
     * @param displayType 显示类型，为2时显示活动状态
     */
    public ActivityItemAdapter(Context context, int displayType) {
        this.context = context;
        this.displayType = displayType;
    }

    /**
     * 设置数据源
     *
     * @param items 活动列表
     */
    public void setItems(ActivityItem[] items) {
        // The list is cleared before the copy, so a null or empty array leaves it empty, and the
        // view is still notified.
        this.items.clear();
        if (items != null && items.length > 0) {
            Collections.addAll(this.items, items);
        }
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ActivityItem item = (ActivityItem) getItem(position);
        ActivityItemViewHolder viewHolder;
        // A new row caches its four child views in its tag; a recycled row reads them back instead
        // of looking them up again.
        if (convertView == null) {
            viewHolder = new ActivityItemViewHolder();
            convertView = View.inflate(context, R.layout.layout_item_topic_adapter, null);
            viewHolder.banner = (ImageView) convertView.findViewById(R.id.banner);
            viewHolder.corner = (ImageView) convertView.findViewById(R.id.corner);
            viewHolder.titleText = (TextView) convertView.findViewById(R.id.text);
            viewHolder.typeText = (TextView) convertView.findViewById(R.id.type);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ActivityItemViewHolder) convertView.getTag();
        }
        // Rows are recycled, so each branch resets visibility; any status other than 0, 1 or 2
        // hides the corner.
        viewHolder.titleText.setText(item.getTitle());
        viewHolder.typeText.setVisibility(View.GONE);
        if (displayType == 2) {
            int stu = item.getActivityStatus();
            viewHolder.corner.setVisibility(View.VISIBLE);
            if (stu == 0) {
                viewHolder.corner.setImageResource(R.drawable.mark_sale_soon);
            } else if (stu == 1) {
                viewHolder.corner.setImageResource(R.drawable.mark_sale_on);
            } else if (stu == 2) {
                viewHolder.corner.setImageResource(R.drawable.mark_sale_end);
            } else {
                viewHolder.corner.setVisibility(View.GONE);
            }
            // The first row always gets a header: "往期活动" if its status is 2, otherwise "热门活动".
            // Example: statuses [1, 0, 2, 2] put "热门活动" on row 0 and "往期活动" on row 2, and rows 1
            // and 3 get none.
            if (position == 0) {
                viewHolder.typeText.setVisibility(View.VISIBLE);
                if (item.getActivityStatus() == 2) {
                    viewHolder.typeText.setText("往期活动");
                } else {
                    viewHolder.typeText.setText("热门活动");
                }
            } else {
                // Later rows compare with the previous item, so a header appears only where the
                // status changes from something other than 2 to 2.
                ActivityItem last = (ActivityItem) getItem(position - 1);
                if (item.getActivityStatus() == 2 && last.getActivityStatus() != 2) {
                    viewHolder.typeText.setVisibility(View.VISIBLE);
                    viewHolder.typeText.setText("往期活动");
                }
            }
        } else {
            viewHolder.corner.setVisibility(View.GONE);
        }
        // The transformation gets 10dp converted to pixels as its padding, and FitHeightCallback
        // gets the banner view once the load completes.
        Picasso.with(context)
                .load(item.getPicUrl())
                .placeholder(R.drawable.promotion_cell_default)
                .transform(
                        new SquareScaleTransformation(context, StringUtils.dpToPx(context, 10),
                                viewHolder.banner))
                .into(viewHolder.banner, new ActivityAdapter.FitHeightCallback(viewHolder.banner));
        return convertView;
    }

}
