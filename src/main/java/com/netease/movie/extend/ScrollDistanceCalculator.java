/*
 * Measures how far a list has been scrolled by caching the cumulative bottom offset of each item
 * position as items come into view. The cache starts with a sentinel entry of 0 for position -1,
 * and onScroll only extends it from a position whose predecessor is already known, so offsets are
 * built contiguously from the top. For each such event it computes the distance, compares the
 * first visible index and its y position with the previous event to pick a direction, and reports
 * baseOffset and distance to the listener. getScrollDistance answers the same question on demand
 * from the cache without changing it.
 */
package com.netease.movie.extend;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.common.log.Log;

import java.util.HashMap;
import java.util.Map;

import unnamed.CinemaListSource;

public final class ScrollDistanceCalculator implements AbsListView.OnScrollListener {
    /**
     * Receives the report on every onScroll that can compute a distance; may be null.
     */
    private CinemaListSource listener;

    /**
     * Previous event's first visible index and child y; both start at 0 and are only updated when
     * a distance was computed.
     */
    private int lastFirstVisible;
    private int lastScrollY;
    /**
     * Passed to the listener unchanged on every report.
     */
    private int baseOffset;
    // bottom offset of each item position, accumulated from the top; -1 is the origin
    private Map<Integer, Integer> itemHeights;

    @SuppressLint("UseSparseArrays")
    public ScrollDistanceCalculator(CinemaListSource listener) {
        this.listener = listener;
        baseOffset = 0;
        itemHeights = new HashMap<Integer, Integer>();
        // Sentinel so that position 0's bottom is just its own height.
        itemHeights.put(-1, 0);
    }

    @SuppressLint("UseSparseArrays")
    public ScrollDistanceCalculator(CinemaListSource listener, int baseOffset) {
        this.listener = listener;
        this.baseOffset = baseOffset;
        itemHeights = new HashMap<Integer, Integer>();
        itemHeights.put(-1, 0);
    }

    /**
     * Resets the cache to just the sentinel, so offsets are rebuilt from the top as items are seen
     * again.
     */
    public final void clearHeights() {
        itemHeights.clear();
        itemHeights.put(-1, 0);
    }

    /**
     * Returns -1 when there is no list, no visible child, or the first visible position has not
     * been cached yet.
     */
    public final int getScrollDistance(ListView listview) {
        if (listview == null) {
            Log.error("ScrollDistanceCalculator", "Get scroll distence failed, listview is null");
            return -1;
        }

        View sampleChild = listview.getChildAt(0);
        if (sampleChild == null) {
            Log.error("ScrollDistanceCalculator", "Get scroll distence failed, no visible item");
            return -1;
        }

        int index = listview.getPositionForView(sampleChild);
        if (itemHeights.containsKey(index)) {
            int sampleChildHeight = sampleChild.getHeight();
            // Stored value is the bottom edge of that item; subtracting its on-screen top and its
            // height gives the scroll distance, e.g. 300 - (-40) - 120 = 220.
            return itemHeights.get(index) - sampleChild.getTop() - sampleChildHeight;
        }

        Log.debug("ScrollDistanceCalculator", "Invalid index: " + index
                + ", IsEmpty: " + (itemHeights.size() <= 1));
        return -1;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {

        View child = view.getChildAt(0);

        if (child == null) {
            return;
        }

        int scrollY = (int) child.getY();

        int childScrollY = child.getTop();
        int childHeight = child.getHeight();
        // Nothing is cached or reported until the item above is known; for example, first visible
        // 3 needs entry 2.
        if (itemHeights.containsKey(firstVisibleItem - 1)) {
            // With entry 2 at 500 and a child height of 120, entry 3 becomes 620.
            itemHeights.put(firstVisibleItem, childHeight
                    + itemHeights.get(firstVisibleItem - 1));

            for (int i = 1; i < visibleItemCount; ++i) {
                View temp = view.getChildAt(i);
                if (temp != null) {
                    itemHeights.put(firstVisibleItem + i,
                            itemHeights.get(firstVisibleItem + i - 1) + temp.getHeight());
                }
            }

            // Same formula as getScrollDistance: a bottom at 620, top at -30 and height 120 give
            // 620 + 30 - 120 = 530.
            int distence = itemHeights.get(firstVisibleItem) - childScrollY - childHeight;
            // A change of first index decides first; only within the same item is the child's y
            // compared.
            if (firstVisibleItem > lastFirstVisible) {
                sendToListener(distence, ScrollDistanceCalculator$ScrollDirection.UP);
            } else if (firstVisibleItem < lastFirstVisible) {
                sendToListener(distence, ScrollDistanceCalculator$ScrollDirection.DOWN);
            } else if (scrollY > lastScrollY) {
                sendToListener(distence, ScrollDistanceCalculator$ScrollDirection.DOWN);
            } else if (scrollY < lastScrollY) {
                sendToListener(distence, ScrollDistanceCalculator$ScrollDirection.UP);
            } else {
                sendToListener(distence, ScrollDistanceCalculator$ScrollDirection.UNKNOWN);
            }
            lastFirstVisible = firstVisibleItem;
            lastScrollY = scrollY;
        }
    }

    /**
     * Does nothing when no listener was given.
     */
    private void sendToListener(int distence, ScrollDistanceCalculator$ScrollDirection dir) {
        if (listener != null) {
            listener.onScroll(baseOffset, distence);
        }
    }
}
