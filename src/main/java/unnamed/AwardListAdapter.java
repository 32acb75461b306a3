/*
 * Feeds a list view with prize name strings, each shown in one inflated text row.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;

public final class AwardListAdapter extends BaseAdapter {
    /**
     * Owned by the adapter; setItems copies the caller's elements into it rather than keeping the
     * caller's list.
     */
    private ArrayList<String> prizeNames = new ArrayList<String>();
    private Context context;

    public AwardListAdapter(Context c) {
        context = c;
    }

    /**
     * A null or empty list leaves the adapter empty, so the old rows disappear after the first
     * invalidation.
     */
    public final void setItems(ArrayList<String> items) {
        this.prizeNames.clear();
        notifyDataSetInvalidated();
        if (items != null && items.size() > 0) {
            this.prizeNames.addAll(items);
            notifyDataSetInvalidated();
            notifyDataSetChanged();
        }

    }

    public final int getCount() {
        return prizeNames.size();
    }

    public final Object getItem(int i) {
        return prizeNames.get(i);
    }

    /**
     * Every row reports id 0, so ids do not tell rows apart.
     */
    public final long getItemId(int i) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        TextView award;
        // New rows are inflated without a parent and keep their text view as the tag, so recycled
        // rows skip the findViewById lookup.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.shake_adapter_award_item, null);
            award = (TextView) convertView.findViewById(R.id.adapter_award_name);
            convertView.setTag(award);
            award.setText(prizeNames.get(position));
            return convertView;
        } else {
            award = (TextView) convertView.getTag();
            award.setText(prizeNames.get(position));
            return convertView;
        }
    }
}
