/*
 * Shows a SectionedListAdapter's sections as one scrolling list with a pinned header for the
 * section at the top. refreshList flattens the section sizes into the shared items list (one
 * header row, then one row per item) and builds an invisible copy of every header in floatHolder,
 * stacked over the list. ClassifiedListView$ListAdapter then renders rows from items. When
 * floatVisible is on, onDraw finds the first list child with a visible bottom, shows that
 * section's copy, and shifts it upward while the next header slides into it. Clicks are translated
 * back to section and offset before reaching the listener.
 */
package com.netease.movie.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import unnamed.SectionedListAdapter;

public class ClassifiedListView extends FrameLayout implements AdapterView.OnItemClickListener , RefreshableView.Refreshable {
    /**
     * Read directly by ClassifiedListView$ListAdapter. While it is null, refreshList and onDraw
     * return without doing any work.
     */
    SectionedListAdapter adapter = null;
    private PagerListView listView;
    /**
     * Holds one header copy per section, at the child index equal to the section number. It is
     * added after listView, so it draws on top of the list.
     */
    private FrameLayout floatHolder;
    private ClassifiedListView$ListAdapter listAdapter;

    /**
     * Off by default, so no header is pinned until setFloatVisible(true) is called.
     */
    private boolean floatVisible = false;
    
    ClassifiedListView$AdapterDataSetObserver dataSetObserver = new ClassifiedListView$AdapterDataSetObserver(this);
    
    /**
     * Flat rows shared with the row adapter, where each entry's position equals its index.
     */
    ArrayList<ClassifiedListView$ListItem> items = new ArrayList<ClassifiedListView$ListItem>();
    private ClassifiedListView$onClassifiedItemClickListener onItemClickListener;

    public ClassifiedListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(attrs);
    }

    public ClassifiedListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // FrameLayout skips onDraw by default, and the header pinning runs in onDraw, so drawing
        // has to be enabled.
        setWillNotDraw(false);
        Context context = getContext();
        listView = new PagerListView(context, attrs);
        listView.setVisibility(View.VISIBLE);
        listView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        addView(listView);

        floatHolder = new FrameLayout(context);
        floatHolder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        setWillNotDraw(false);
        addView(floatHolder);
    }

    public ListView getListView() {
        return listView;
    }

    public void setAdapter(SectionedListAdapter sectionAdapter) {
        if(sectionAdapter != null){
            // The old adapter is detached so that its later notifications no longer reach this
            // view.
            if(this.adapter != null){
                this.adapter.unregisterDataSetObserver(dataSetObserver );
            }
            this.adapter = sectionAdapter;
            
            adapter.registerDataSetObserver(dataSetObserver);
            
            // listAdapter must be assigned before refreshList runs, because refreshList notifies
            // it.
            this.listAdapter = new ClassifiedListView$ListAdapter(this);
            listView.setAdapter(listAdapter);
            refreshList();
        }else{
            if(this.adapter != null){
                this.adapter.unregisterDataSetObserver(dataSetObserver);
            }
            
            this.adapter = sectionAdapter;
            this.listAdapter = new ClassifiedListView$ListAdapter(this);
            // With a null adapter refreshList does nothing, so the old rows and floating headers
            // are cleared here.
            items.clear();
            floatHolder.removeAllViews();
            listView.setAdapter(null);
            refreshList();
        }

    }
    
    public void changeList(){
        // Re-renders rows from the current items list without rebuilding it, so the row count and
        // header copies stay as they were.
        listAdapter.notifyDataSetChanged();
    }
    
    /**
     * Rebuilds items and the header copies from the section sizes. For example, sizes {2, 1} give
     * header 0, item 0/0, item 0/1, header 1 and item 1/0, at positions 0 to 4.
     */
    public void refreshList(){
        if (adapter != null) {
            items.clear();
            
            floatHolder.removeAllViews();

            // flatten the sections into one row per header and one per item;
            // each header also gets a floating copy in floatHolder
            if (adapter.getSectionSizes() != null) {
                for (int categoryNo = 0; categoryNo < adapter.getSectionSizes().length; categoryNo++) {
                    int sectionSize = adapter.getSectionSizes()[categoryNo];

                    ClassifiedListView$ListItem item = new ClassifiedListView$ListItem();
                    item.isCategory = true;
                    item.categoryNo = categoryNo;
                    item.itemOffset = 0;
                    item.position = items.size();
                    items.add(item);
                    // Each copy is created with no convertView or parent and measured
                    // unconstrained, so it has a measured size before any layout.
                    View holder = adapter.getGroupView(categoryNo, null, null);
                    holder.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    holder.setTag(item);
                    holder.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
                    floatHolder.addView(holder);
                    // Copies start hidden, and onDraw picks which one to show.
                    holder.setVisibility(View.INVISIBLE);

                    for (int itemOffset = 0; itemOffset < sectionSize; itemOffset++) {
                        ClassifiedListView$ListItem rowItem = new ClassifiedListView$ListItem();
                        rowItem.isCategory = false;
                        rowItem.categoryNo = categoryNo;
                        rowItem.itemOffset = itemOffset;
                        rowItem.position = items.size();
                        items.add(rowItem);
                    }
                }
            }

            // Tells the inner ListView that the whole data set was replaced.
            listAdapter.notifyDataSetInvalidated();
        }
    }

    public boolean isFloatVisible() {
        return floatVisible;
    }

    public void setFloatVisible(boolean floatVisible) {
        this.floatVisible = floatVisible;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        if (adapter == null) {
            return;
        }
        if (!floatVisible) {
            return;
        }

        // Schedules another draw from inside onDraw, so while pinning is on the view redraws
        // continuously and the header tracks scrolling.
        invalidate();
        // show the floating header of the first visible category
        View holder = null;
        // Children are scanned from the top, and untagged list header views are skipped. The first
        // tagged row, header or item, whose bottom is below the list's top edge decides the
        // section.
        for (int i = 0; i < listView.getChildCount(); i++) {
            View child = listView.getChildAt(i);
            if ((child.getTag() != null) && child.getTag() instanceof ClassifiedListView$ListItem) {
                ClassifiedListView$ListItem item = (ClassifiedListView$ListItem) child.getTag();
                if (child.getBottom() > 0) {
                    int categoryNo = item.categoryNo;
                    holder = floatHolder.getChildAt(categoryNo);
                    for (int j = 0; j < floatHolder.getChildCount(); j++) {
                        floatHolder.getChildAt(j).setVisibility(View.INVISIBLE);
                    }
                    int pos = listView.getFirstVisiblePosition();
                    // While list header views are still showing at the top, every copy stays
                    // hidden.
                    if (pos >= listView.getHeaderViewsCount()) {
                        holder.setVisibility(View.VISIBLE);
                    }
                    break;
                }
            }
        }

        if (holder != null) {
            int holderHeight = holder.getHeight();
            // A copy that has not been laid out yet reports height 0. requestLayout only schedules
            // a pass, so the height can still be 0 on this frame.
            if (holderHeight == 0) {
                holder.requestLayout();
                holderHeight = holder.getHeight();
            }
            // push the floating header up when the next category header reaches it
            int top = 0;
            for (int i = 0; i < listView.getChildCount(); i++) {
                View child = listView.getChildAt(i);
                if ((child.getTag() != null) && child.getTag() instanceof ClassifiedListView$ListItem) {
                    ClassifiedListView$ListItem childItem = (ClassifiedListView$ListItem) child.getTag();
                    int childTop = child.getTop();
                    // A header row whose top lies inside the pinned copy's span pushes the copy
                    // up. With a height of 40 and a next-header top of 25, top becomes -15.
                    if ((childTop > 0) && (childTop < holderHeight) && childItem.isCategory) {
                        top = childTop - holderHeight;
                        break;
                    }
                }
            }
            // Places the copy by hand at the computed offset, keeping its current width.
            holder.layout(0, top, holder.getWidth(), top + holderHeight);
        }
    }

    @Override
    public boolean canFlickDown() {
        // True when the list is away from its start, meaning the first visible position is not 0,
        // or the first child is 3 or more pixels off the top padding. An empty list gives false.
        if ((listView != null) && (listView.getChildCount() > 0)
                && ((Math.abs(listView.getChildAt(0).getTop() - listView.getListPaddingTop()) >= 3)
                        || (listView.getFirstVisiblePosition() != 0))) {
            return true;
        }
        return false;
    }

    public void setOnItemClickListener(ClassifiedListView$onClassifiedItemClickListener onItemClickListener) {
        // A null listener is ignored, which leaves any earlier listener in place and the click
        // hookup unchanged.
        if(onItemClickListener != null){
            this.onItemClickListener = onItemClickListener;
            listView.setOnItemClickListener(this);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // ListView positions include its header views, so those are subtracted to index items, and
        // taps on them or out of range are dropped. Section header rows are disabled by the row
        // adapter, so they are not clicked.
        int p = position - ((ListView)parent).getHeaderViewsCount();
        if(items == null || items.size() <= p || p < 0){
            return;
        }
        ClassifiedListView$ListItem item = items.get(p);
        onItemClickListener.onClassifiedItemClick(item.categoryNo, item.itemOffset);
    }

    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        // Any exception thrown while restoring the saved state is caught and ignored, and the view
        // keeps its current state.
        try {
            super.onRestoreInstanceState(state);
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
    }
    
    public void setEmptyView(View view,LinearLayout.LayoutParams params) {
        // The empty view is added to the list's parent, this FrameLayout, after floatHolder, so it
        // draws over both. The ListView then switches visibility between itself and the empty
        // view.
        ViewGroup parent = (ViewGroup) listView.getParent();
        parent.addView(view,params);
        listView.setEmptyView(view);
    }
}
