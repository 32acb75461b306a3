/*
 * Shows a list of strings in a drop-down popup and reports which row the user taps. The
 * constructor inflates the popup layout, puts a SimplePopupListAdapter into its ListView and
 * installs the click handler. setDataList fills the adapter, and popList shows the window under a
 * target view. A tap stores the row in lastSelection, moves the adapter's check mark, dismisses
 * the popup and then passes the row index and its string to the registered listener. lastSelection
 * outlives each showing, so the same row is marked again on the next popList until clear resets it
 * to row 0.
 */
package com.netease.movie.document;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.netease.movie.R;
import com.netease.movie.view.CustomPopupWindow;
import com.netease.movie.view.CustomPopupWindow.PopupWindowEventListener;

import java.util.ArrayList;

public class SimpleFilterPopup {
    /**
     * Optional; when it is null, a tap still dismisses the popup and moves the mark.
     */
    FilterPopup$OnFilterItemClickListener onfilterItemListener;

    /**
     * Keeps the two child views of one row in the row view's tag, so recycled rows skip the
     * findViewById lookups.
     */
    public static class Holder {
        public TextView title;
        public ImageView yes;
    }

    class SimplePopupListAdapter extends BaseAdapter {
        /**
         * Row whose check image is shown; it starts at 0, so the first row is marked before any
         * tap.
         */
        private int selectedIndex = 0;

        /**
         * Redraws the list so that only the row at selectedIndex shows its check image; an index
         * outside the list marks no row.
         */
        public void setIndex(int selectedIndex) {
            this.selectedIndex = selectedIndex;
            notifyDataSetChanged();
        }

        private ArrayList<String> list = new ArrayList<String>();

        /**
         * Replaces the contents with the items of dlist in order, and a null array leaves the list
         * empty; selectedIndex is kept as it is.
         */
        public void setData(String[] dlist) {
            list.clear();
            // Tells the ListView the old rows are gone before refilling, so a null input still
            // ends with an emptied list on screen.
            this.notifyDataSetInvalidated();
            if (dlist == null) {
                return;
            }

            for (int i = 0; i < dlist.length; ++i) {
                list.add(dlist[i]);
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int pos) {
            return list.get(pos);
        }

        /**
         * Every row reports id 0, so the id passed to the click handler carries nothing; the
         * handler works from position instead.
         */
        @Override
        public long getItemId(int id) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Holder holder = null;
            if (convertView == null) {
                holder = new Holder();
                convertView = View.inflate(mContext,
                        R.layout.simple_filter_popup_item, null);
                holder.title = (TextView) convertView
                        .findViewById(R.id.text_simple_filter_title);
                holder.yes = (ImageView) convertView
                        .findViewById(R.id.img_simple_filter_yes);
                convertView.setTag(holder);
            } else {
                holder = (Holder) convertView.getTag();
            }

            if (selectedIndex == position) {
                holder.yes.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the image's space, so titles stay aligned
                // whether a row is marked or not.
                holder.yes.setVisibility(View.INVISIBLE);
            }
            final String itemOrder = (String) getItem(position);
            holder.title.setText(itemOrder);
            return convertView;
        }

    }

    /**
     * Row last chosen, kept across showings and reapplied to the adapter by popList; clear sets it
     * back to 0.
     */
    int lastSelection = 0;
    private ListView mListView;
    SimplePopupListAdapter adapter;
    Context mContext;
    CustomPopupWindow popupWindow;

    public SimpleFilterPopup(Context context) {
        mContext = context;
        popupWindow = new CustomPopupWindow(mContext);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(
                R.layout.layout_simple_popup, null);

        mListView = (ListView) layout.findViewById(R.id.pop_list);
        adapter = new SimplePopupListAdapter();
        mListView.setAdapter(adapter);

        popupWindow.setContentView(layout);
        Resources resources = mContext.getResources();
        checkedDrawable = resources.getDrawable(R.drawable.icon_yes_oringe);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {

                // lastSelection and the check mark change before the listener is called, and the
                // listener receives the row's string from the adapter.
                lastSelection = position;
                adapter.setIndex(position);
                popupWindow.dismiss();
                if (onfilterItemListener != null) {
                    onfilterItemListener.onFilterItemClick(position,adapter.getItem(position));
                }
            }
        });
    }

    public void setPopupWindowEventListener(PopupWindowEventListener listener) {
        if (popupWindow != null) {
            popupWindow.setOnEventListener(listener);
        }
    }

    private Drawable checkedDrawable;

    public void setOnFilterItemClickListener(
            FilterPopup$OnFilterItemClickListener onfilterItemListener) {
        this.onfilterItemListener = onfilterItemListener;
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener onDismissListener) {
        if (popupWindow != null) {
            popupWindow.setOnDismissListener(onDismissListener);
        }
    }

    public void setDataList(String[] dlist) {
        adapter.setData(dlist);
    }

    /**
     * Sizes the popup to the full display width and height in pixels, then anchors it below
     * target, shifted by offx and offy.
     */
    public void popList(View target, int offx, int offy) {
        int[] location = new int[2];
        target.getLocationInWindow(location);
        int w = mContext.getResources().getDisplayMetrics().widthPixels;
        popupWindow.setWidth(w);
        int h = mContext.getResources().getDisplayMetrics().heightPixels;
        popupWindow.setHeight(h);
        popupWindow.showAsDropDown(target, offx, offy);
        // Reapplies the stored selection on every showing, so a clear() between showings takes
        // effect here by marking row 0.
        adapter.setIndex(lastSelection);
    }

    /**
     * Resets only the stored selection; the adapter's mark and data stay as they are until the
     * next popList.
     */
    public void clear() {
        lastSelection = 0;
    }
}
