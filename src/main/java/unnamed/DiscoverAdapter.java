/*
 * Adapter for a list of DiscoverItem rows, each showing a circle-cropped avatar loaded by Picasso,
 * a name, a description and a trailing icon. Rows are recycled through DiscoverViewHolder.
 * setItems replaces the whole list, and both setItems and setHasRedPoint call notifyDataSetChanged
 * so visible rows rebind.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.document.DiscoverItem;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public final class DiscoverAdapter extends BaseAdapter {

    /**
     * When true, rows whose URL starts with the fixed board prefix in getView show the red-point
     * icon instead of the arrow.
     */
    private boolean hasRedPoint = false;
    private ArrayList<DiscoverItem> items = new ArrayList<DiscoverItem>();
    private Context context;

    public DiscoverAdapter(Context context) {
        this.context = context;
    }

    public final int getCount() {
        return items == null ? 0 : items.size();
    }

    public final Object getItem(int i) {
        return items == null ? null : items.get(i);
    }

    public final long getItemId(int i) {
        return (long) i;
    }

    public final View getView(int i, View view, ViewGroup viewgroup) {
        DiscoverViewHolder discoverviewholder;
        if (view == null) {
            discoverviewholder = new DiscoverViewHolder(this);
            view = View.inflate(context, R.layout.discover_tab_item, null);
            discoverviewholder.avatar = (ImageView) view.findViewById(R.id.avatar);
            discoverviewholder.title = (TextView) view.findViewById(R.id.title);
            discoverviewholder.toRight = (ImageView) view.findViewById(R.id.toRight);
            discoverviewholder.desc = (TextView) view.findViewById(R.id.tabDes);
            view.setTag(discoverviewholder);
        } else {
            discoverviewholder = (DiscoverViewHolder) view.getTag();
        }

        // Only an item whose URL starts with this fixed URI prefix can show the red point. Every
        // other row always shows the arrow, which also resets a recycled row.
        if (((DiscoverItem) items.get(i)).getUrl().startsWith("movieticket163.appinterface://circleBoard")) {  
            if (hasRedPoint) {
                discoverviewholder.toRight.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_red_point));
            } else {
                discoverviewholder.toRight.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_right_v2));
            }
        } else {
            discoverviewholder.toRight.setImageDrawable(context.getResources().getDrawable(R.drawable.icon_arrow_right_v2));
        }

        DiscoverItem discoveritem = (DiscoverItem) getItem(i);
        // Picasso shows qz_default while loading and crops the picture into a circle.
        Picasso.with(context).load(discoveritem.getPicUrl()).placeholder(R.drawable.qz_default).transform(new CircleCropTransformation()).into(discoverviewholder.avatar);
        discoverviewholder.title.setText(discoveritem.getName());
        discoverviewholder.desc.setText(discoveritem.getDesc());
        // Stores the item under tag_type so a row click can get the DiscoverItem from the view.
        view.setTag(R.id.tag_type, discoveritem);
        return view;
    }

    /**
     * Copies the given items into the adapter's own list, replacing the old contents, and
     * refreshes the rows.
     */
    public final void setItems(java.util.List<DiscoverItem> arraylist) {
        items.clear();
        items.addAll(arraylist);
        notifyDataSetChanged();
    }

    public final void setHasRedPoint(boolean bool) {
        hasRedPoint = bool;
        notifyDataSetChanged();
    }

}
