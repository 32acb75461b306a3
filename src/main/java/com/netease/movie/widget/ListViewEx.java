/*
 * Adds a footer to a ListView that holds three caller-supplied views (loading, pull and idle) and
 * shows one of them at a time. The three setters must run before the first setAdapter, which
 * builds the footer from those views. The state methods need that footer too, so they must not run
 * before it. setLoadMoreEnabled and updateLoadState show the loading view when the listener
 * reports more data, and idle otherwise. While loading is visible and the footer sits flush at the
 * list's bottom, an upward drag of more than 10 px shows the pull view and calls onLoadMore.
 */
package com.netease.movie.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.common.log.Log;

import unnamed.OnLoadMoreListener;

public class ListViewEx extends ListView {

    private FrameLayout footerLayout;

    private View loadingView;

    private View idleView;

    private View pullView;

    /**
     * Y of the first qualifying move; 0 means not yet recorded, and it resets whenever the footer
     * conditions fail.
     */
    private float pullStartY;

    private OnLoadMoreListener loadMoreListener;

    /**
     * Off by default, so dragging never triggers loading until enabled.
     */
    private boolean loadMoreEnabled = false;

    private Context context;

    public ListViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public ListViewEx(Context context) {
        super(context);
        this.context = context;
    }

    public final void setLoadingView(View loadingView) {
        this.loadingView = loadingView;
    }

    public final void setPullView(View pullView) {
        this.pullView = pullView;
    }

    public final void setIdleView(View idleView) {
        this.idleView = idleView;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // important! initialise the footer once only
        if (footerLayout == null) {
            footerLayout = new FrameLayout(context);
            footerLayout.addView(loadingView);
            footerLayout.addView(pullView);
            footerLayout.addView(idleView);
            AbsListView.LayoutParams params = new AbsListView.LayoutParams(
                    AbsListView.LayoutParams.MATCH_PARENT,
                    AbsListView.LayoutParams.WRAP_CONTENT);
            footerLayout.setLayoutParams(params);
            addFooterView(footerLayout);
        } else {
            // Later calls remove and re-add the same footer so only one copy follows the list.
            removeFooterView(footerLayout);
            addFooterView(footerLayout);
        }
        super.setAdapter(adapter);
    }

    public final void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /**
     * Loading state needs the flag, a listener and hasMore; every other case, including no
     * listener, shows idle.
     */
    public final void setLoadMoreEnabled(boolean loadMoreEnabled) {       
        this.loadMoreEnabled = loadMoreEnabled;
        if ((this.loadMoreEnabled) && (null != loadMoreListener && loadMoreListener.hasMore())) {
            showLoadingState();
        } else {
            showIdleState();
        }
    }

    /**
     * Ignores loadMoreEnabled; with no listener the footer is left unchanged and only a debug line
     * is logged.
     */
    public final void updateLoadState() {        
        if (null != loadMoreListener && loadMoreListener.hasMore()) {
            showLoadingState();
        } else if(null != loadMoreListener){
            showIdleState();
        } else{
            Log.debug("ListViewEx", "No OnLoadMoreListener registered");
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // True when the last attached child is the footer, i.e. the list is scrolled to its end.
        boolean footerOn = getChildAt(getChildCount() - 1) == footerLayout;
        if (MotionEvent.ACTION_MOVE == event.getAction()) {
            boolean footerFlag = footerOn && loadingView.getVisibility() == View.VISIBLE
                    && footerLayout.getBottom() == getHeight();
            if (!footerFlag || !loadMoreEnabled || null == loadMoreListener) {
                pullStartY = 0;
            } else {
                // E.g. a start at 600 and a move to 585 give -15, which triggers. The loading view
                // then hides, so the next move fails footerFlag and resets the start, firing once
                // per loading state.
                if (0 == pullStartY) {
                    pullStartY = event.getY();
                } else {
                    float delta = event.getY() - pullStartY;
                    if (delta < -10) {
                        pullView.setVisibility(View.VISIBLE);
                        loadingView.setVisibility(View.GONE);
                        idleView.setVisibility(View.GONE);
                        footerLayout.invalidate();
                        loadMoreListener.onLoadMore();
                    }
                }
            }
        }
        // The event always reaches ListView, so scrolling continues during the pull.
        return super.onTouchEvent(event);
    }

    private void showLoadingState() {
        loadingView.setVisibility(View.VISIBLE);
        pullView.setVisibility(View.GONE);
        idleView.setVisibility(View.GONE);
        footerLayout.invalidate();
    }

    private void showIdleState() {
        idleView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        pullView.setVisibility(View.GONE);
        footerLayout.invalidate();
    }
}
