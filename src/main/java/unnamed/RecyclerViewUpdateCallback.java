/*
 * Passes adapter update events on to a RecyclerView. Range callbacks call its one-letter helpers
 * and set its flags directly. Queued RowData records are forwarded by type code to the layout
 * manager, and both update passes share one dispatch routine.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public final class RecyclerViewUpdateCallback implements GridListener {
    final RecyclerView recyclerView;

    public RecyclerViewUpdateCallback(final RecyclerView recyclerView) {
        super();
        this.recyclerView = recyclerView;
    }

    @Override
    public final ViewHolder4 findViewHolder(final int position) {
        ViewHolder4 holder = this.recyclerView.c(position);
        if(holder != null && !this.recyclerView.c.isHidden(holder.itemView)) {
            return holder;
        }

        return null;
    }

    @Override
    public final void onRangeInserted(final int positionStart, final int itemCount) {
        // Example: inserting 3 items at 5 calls a(5, 3, true), sets f and adds 3 to
        // itemCountDelta. Removals call a with false and leave itemCountDelta unchanged.
        this.recyclerView.a(positionStart, itemCount, true);
        this.recyclerView.f = true;
        this.recyclerView.e.itemCountDelta += itemCount;
    }

    @Override
    public final void onRangeRemoved(final int positionStart, final int itemCount) {
        this.recyclerView.a(positionStart, itemCount, false);
        this.recyclerView.f = true;
    }

    @Override
    public final void onRangeChanged(final int positionStart, final int itemCount) {
        this.recyclerView.f(positionStart, itemCount);
        // Range changes set g rather than f.
        this.recyclerView.g = true;
    }

    @Override
    public final void onUpdateFirstPass(final RowData rowData) {
        this.dispatchUpdate(rowData);
    }

    // forwards the update to the layout manager according to its type
    private void dispatchUpdate(final RowData rowData) {
        // Type 0 maps to added, 1 to removed, 2 to updated and 3 to moved; any other type is
        // ignored.
        switch(rowData.type) {
            case 0: {
                RecyclerLayoutManager layoutManager = RecyclerView.e(this.recyclerView);
                layoutManager.onItemsAdded(rowData.start, rowData.count);
                break;
            }
            case 1: {
                RecyclerLayoutManager layoutManager = RecyclerView.e(this.recyclerView);
                layoutManager.onItemsRemoved(rowData.start, rowData.count);
                break;
            }
            case 2: {
                RecyclerLayoutManager layoutManager = RecyclerView.e(this.recyclerView);
                layoutManager.onItemsUpdated(rowData.start, rowData.count);
                break;
            }
            case 3: {
                RecyclerLayoutManager layoutManager = RecyclerView.e(this.recyclerView);
                layoutManager.onItemsMoved(rowData.start, rowData.count);
                break;
            }
        }
    }

    @Override
    public final void onUpdateSecondPass(final RowData rowData) {
        this.dispatchUpdate(rowData);
    }

    @Override
    public final void onItemsMoved(final int fromPosition, final int toPosition) {
        // Moves call e and shifts call d, and each then sets f.
        this.recyclerView.e(fromPosition, toPosition);
        this.recyclerView.f = true;
    }

    @Override
    public final void onItemsShifted(final int fromPosition, final int toPosition) {
        this.recyclerView.d(fromPosition, toPosition);
        this.recyclerView.f = true;
    }
}
