/*
 * Supplies the rows of the menu dialog: an optional title row first, then the item rows, then an
 * optional cancel row last. Each row is drawn from its own layout, chosen by a per-position type
 * code.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.netease.movie.R;

import java.util.ArrayList;
import java.util.List;

final class MenuAdapter extends BaseAdapter {
    private Context context;
    private List<String> items;
    private boolean hasTitle = false;
    private int[] itemTypes;

    public MenuAdapter(Context context, String title, String[] items, String cancelText) {
        if (items == null || items.length == 0)
            this.items = new ArrayList<String>();
        else
            this.items = toList(items);
        // Types are 0 for an item, 1 for the title and 3 for cancel, and the array has room for
        // the items plus the two extra rows. For a title, items {a,b} and a cancel text, it ends
        // as [1,0,0,3,0].
        itemTypes = new int[this.items.size() + 3];
        this.context = context;

        // An empty title or cancel text adds no row; with no title, positions match the item
        // indices.
        if (title != null && !title.equals("")) {
            itemTypes[0] = 1;
            hasTitle = true;
            this.items.add(0, title);
        }
        if (cancelText != null && !cancelText.equals("")) {
            int count = this.items.size();
            // The index equals the size before adding, so cancel gets the last position whether or
            // not a title was inserted.
            itemTypes[count] = 3;
            this.items.add(cancelText);
        }
    }

    private static List<String> toList(String[] items) {
        List<String> ret = null;
        if (items != null && items.length != 0) {
            ret = new ArrayList<String>();
            for (int i = 0; i < items.length; i++) {
                ret.add(items[i]);
            }
        }
        return ret;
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
        // IDs are always 0, so clicks are told apart by position only.
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        // The title row cannot be clicked.
        if (position == 0 && hasTitle) return false;
        else return super.isEnabled(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        String itemValue = (String) getItem(position);
        MenuRowViewHolder holder;
        int type = itemTypes[position];
        // A recycled row is reused only when its holder records the same type, so a title view
        // never shows an item.
        if (convertView == null || ((MenuRowViewHolder) convertView.getTag()).type != type) {
            holder = new MenuRowViewHolder();
            //init view
            if (type == 3) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_cancel, null);
            } else if (type == 0) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout, null);
            } else if (type == 1) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_title, null);
            } else if (type == 2) {
                convertView = View.inflate(context, R.layout.alert_dialog_menu_list_layout_special, null);
            }
            holder.textView = (TextView) convertView.findViewById(R.id.popup_text);
            holder.type = type;
            convertView.setTag(holder);
        } else {
            holder = (MenuRowViewHolder) convertView.getTag();
        }
        holder.textView.setText(itemValue);
        return convertView;
    }
}
