/*
 * Adapts a RecyclerView to the ViewHelper interface. It forwards index-based child operations to
 * the view group and pairs each add, attach, detach and removal with calls to RecyclerView.a or
 * RecyclerView.b. The attach and detach paths check the child's ViewHolder4 state and throw
 * IllegalArgumentException on a mismatch before changing it.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public final class RecyclerViewChildHelperBridge implements ViewHelper {
    final RecyclerView recyclerView;

    public RecyclerViewChildHelperBridge(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    @Override
    public final int getSize() {
        return this.recyclerView.getChildCount();
    }

    @Override
    public final void attachView(View child, int index) {
        this.recyclerView.addView(child, index);
        RecyclerView.a(this.recyclerView, child);
    }

    @Override
    public final int indexOfView(View view) {
        return this.recyclerView.indexOfChild(view);
    }

    @Override
    public final void removeAt(int index) {
        View child = this.recyclerView.getChildAt(index);
        // RecyclerView.b runs only for an existing child, while removeViewAt is still called for
        // the index.
        if (child != null) {
            RecyclerView.b(this.recyclerView, child);
        }

        this.recyclerView.removeViewAt(index);
    }

    @Override
    public final View getViewAt(int offset) {
        return this.recyclerView.getChildAt(offset);
    }

    @Override
    public final void clear() {
        // The count is taken before anything is removed; every child is passed to RecyclerView.b
        // before all are removed at once.
        int count = this.recyclerView.getChildCount();

        for (int i = 0; i < count; ++i) {
            View view = this.getViewAt(i);
            RecyclerView.b(this.recyclerView, view);
        }

        this.recyclerView.removeAllViews();
    }

    @Override
    public final ViewHolder4 getItemFor(View view) {
        return RecyclerView.b(view);
    }

    @Override
    public final void addViewAt(View view, int offset, ViewGroup.LayoutParams layoutParams) {
        ViewHolder4 holder = RecyclerView.b(view);
        if (holder != null) {
            // Attaching a holder that is neither detached nor ignored throws. Otherwise its
            // detached flag is cleared before the view is attached with the given layout params. A
            // view without a holder skips the check.
            if (!holder.isDetached() && !holder.shouldIgnore()) {
                throw new IllegalArgumentException("Called attach on a child which is not detached: " + holder);
            }

            holder.clearDetachedFlag();
        }

        RecyclerView.a(this.recyclerView, view, offset, layoutParams);
    }

    @Override
    public final void setMode(int offset) {
        View child = this.getViewAt(offset);
        if (child != null) {
            ViewHolder4 holder = RecyclerView.b(child);
            if (holder != null) {
                // This is the reverse check: a detached, non-ignored holder throws. Otherwise flag
                // 256 is added. RecyclerView.a is then called with the offset, even when the child
                // or holder is missing.
                if (holder.isDetached() && !holder.shouldIgnore()) {
                    throw new IllegalArgumentException("called detach on an already detached child " + holder);
                }

                holder.addFlags(256);
            }
        }

        RecyclerView.a(this.recyclerView, offset);
    }
}
