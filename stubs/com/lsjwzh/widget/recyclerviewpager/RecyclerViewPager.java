/*
 * Stand-in for the lsjwzh RecyclerViewPager library (no registry serves it): a RecyclerView that
 * settles on one page at a time and tells a listener the page it settles on. Only the members the
 * app calls, by the short names it calls them.
 */
package com.lsjwzh.widget.recyclerviewpager;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import unnamed.BaseCallback;
import unnamed.ResetCallback;
import unnamed.ImagePagerListener;
import unnamed.RecyclerAdapter;
import unnamed.ViewHolder4;

public class RecyclerViewPager extends RecyclerView {
    /** Part of a page's width a drag must pass to move to the neighbouring page. */
    public float h = 0.25f;
    private boolean singlePage;
    private ImagePagerListener pageListener;
    private ResetCallback scrollCallback;
    private int dragStart = NO_POSITION;

    public RecyclerViewPager(Context context) {
        super(context);
    }

    public RecyclerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void a(LayoutManager layoutManager) {
        setLayoutManager(layoutManager);
    }

    /** One page a fling. */
    public void a() {
        singlePage = true;
    }

    public void a(ImagePagerListener listener) {
        pageListener = listener;
    }

    public void a(ResetCallback callback) {
        scrollCallback = callback;
    }

    public void a(int position) {
        scrollToPosition(position);
    }

    public void a(final RecyclerAdapter adapter) {
        final Adapter<ViewHolder4> wrapper = new Adapter<ViewHolder4>() {
            @Override
            public ViewHolder4 onCreateViewHolder(ViewGroup parent, int viewType) {
                return (ViewHolder4) adapter.onCreateViewHolder(parent, viewType);
            }

            @Override
            public void onBindViewHolder(ViewHolder4 holder, int position) {
                adapter.bindViewHolder(holder, position);
            }

            @Override
            public int getItemCount() {
                return adapter.getItemCount();
            }

            @Override
            public int getItemViewType(int position) {
                return adapter.getItemViewType(position);
            }
        };
        adapter.registerAdapterDataObserver(new BaseCallback() {
            @Override
            public void execute() {
                wrapper.notifyDataSetChanged();
            }
        });
        setAdapter(wrapper);
    }

    private void select(int position) {
        if (pageListener != null && position != NO_POSITION) {
            pageListener.onPageSelected(position);
        }
    }

    private int centerOffset(View child) {
        return (child.getLeft() + child.getRight()) / 2 - getWidth() / 2;
    }

    private View centerChild() {
        View best = null;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (best == null || Math.abs(centerOffset(child)) < Math.abs(centerOffset(best))) {
                best = child;
            }
        }
        return best;
    }

    private void settle(int position) {
        if (getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        position = Math.max(0, Math.min(position, getAdapter().getItemCount() - 1));
        View target = getLayoutManager() == null ? null
                : getLayoutManager().findViewByPosition(position);
        if (target == null) {
            smoothScrollToPosition(position);
        } else if (centerOffset(target) != 0) {
            smoothScrollBy(centerOffset(target), 0);
        }
        select(position);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        View center = centerChild();
        if (!singlePage || center == null) {
            return super.fling(velocityX, velocityY);
        }
        int position = dragStart != NO_POSITION ? dragStart : getChildAdapterPosition(center);
        dragStart = NO_POSITION;
        settle(position + Integer.signum(velocityX));
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        View center = centerChild();
        if (!singlePage || center == null) {
            return;
        }
        if (state == SCROLL_STATE_DRAGGING) {
            dragStart = getChildAdapterPosition(center);
        } else if (state == SCROLL_STATE_IDLE && dragStart != NO_POSITION) {
            View start = getLayoutManager().findViewByPosition(dragStart);
            int position = dragStart;
            if (start != null && Math.abs(centerOffset(start)) > h * start.getWidth()) {
                position -= Integer.signum(centerOffset(start));
            }
            dragStart = NO_POSITION;
            settle(position);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollCallback != null) {
            scrollCallback.onReset();
        }
    }
}
