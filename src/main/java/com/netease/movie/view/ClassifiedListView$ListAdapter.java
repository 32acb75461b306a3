/*
 * Presents the owning ClassifiedListView's flattened items list to its inner ListView, reading
 * that view's items and section adapter fields directly. Each row is a LinearLayout wrapper tagged
 * with its ListItem, and the content inside comes from the section adapter's getGroupView or
 * getChildView. A wrapper's old child is offered back for reuse only when the old and new rows are
 * the same kind.
 */
package com.netease.movie.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

class ClassifiedListView$ListAdapter extends BaseAdapter {
    final ClassifiedListView classifiedListView;
    
    ClassifiedListView$ListAdapter(ClassifiedListView classifiedlistview) {
        classifiedListView = classifiedlistview;
    }

    public int getCount() {
        return classifiedListView.items.size();
    }

    public boolean isEmpty() {
        return classifiedListView.items.isEmpty();
    }

    // category headers use view type 1, items view type 0
    public int getItemViewType(int position) {
        ClassifiedListView$ListItem item = classifiedListView.items.get(position);
        return item.isCategory ? 1 : 0;
    }

    public int getViewTypeCount() {
        return 2;
    }

    // category headers are not clickable
    public boolean isEnabled(int position) {
        ClassifiedListView$ListItem item = classifiedListView.items.get(position);
        return !item.isCategory;
    }

    public Object getItem(int position) {
        return classifiedListView.items.get(position);
    }

    /**
     * Ids are just flat positions, so they shift whenever refreshList rebuilds the list.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View fromAdapter = null;
        Context context = classifiedListView.getContext();
        ClassifiedListView$ListItem item = classifiedListView.items.get(position);
        LinearLayout linearLayout;
        // Only wrappers built here carry a ListItem tag, so any other recycled view is ignored and
        // a new wrapper is made.
        if (convertView != null && (convertView.getTag() instanceof ClassifiedListView$ListItem)) {
            linearLayout = (LinearLayout) convertView;
            ClassifiedListView$ListItem prevItem = (ClassifiedListView$ListItem) linearLayout.getTag();
            // A header view is never handed to getChildView or the reverse: on a kind mismatch
            // null is passed, and the section adapter builds a fresh view.
            fromAdapter = (prevItem.isCategory && item.isCategory) || (!prevItem.isCategory && !item.isCategory) ? linearLayout
                    .getChildAt(0) : null;
        } else {
            linearLayout = new LinearLayout(context);
        }
        linearLayout.setTag(item);
        fromAdapter = item.isCategory ? classifiedListView.adapter.getGroupView(item.categoryNo, fromAdapter, parent)
                : classifiedListView.adapter.getChildView(item.categoryNo, item.itemOffset, fromAdapter, parent);
        // The returned view may be the very child just taken from this wrapper, so it is removed
        // before being re-added, since addView fails on a view that already has a parent.
        linearLayout.removeAllViews();
        linearLayout.addView(fromAdapter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        return linearLayout;
    }
}
