/*
 * Base adapter for a list of ViewHolder4 items, where subclasses supply the count, the creation
 * and the binding. bindViewHolder records the position, and the item id when stable ids are on, on
 * the holder before calling onBindViewHolder inside a trace section. Registered observers receive
 * notifyDataSetChanged, and the stable-id mode can only change while no observers are registered.
 */
package unnamed;

import android.support.v4.os.TraceCompat;
import android.view.ViewGroup;

public abstract class RecyclerAdapter<VH extends ViewHolder4> {
    private final ObserverList observable = new ObserverList();
    public boolean hasStableIds = false;

    public abstract int getItemCount();

    public abstract void onBindViewHolder(VH vh, int i);

    public abstract VH onCreateViewHolder(ViewGroup viewGroup, int i);

    public final void bindViewHolder(VH holder, int position) {
        holder.position = position;
        if (this.hasStableIds) {
            holder.itemId = getItemId(position);
        }
        holder.setFlags(1, 519);
        // Bracketing the bind with a trace section makes its time show up under "RV OnBindView" in
        // system traces; each begin must be matched by an end.
        TraceCompat.beginSection("RV OnBindView");
        onBindViewHolder(holder, position);
        TraceCompat.endSection();
    }

    public int getItemViewType(int position) {
        return 0;
    }

    public void setHasStableIds(boolean hasStableIds) {
        if (this.observable.hasObservers()) {
            // This call is rejected once any observer is registered, so the mode must be set
            // before the adapter is attached.
            throw new IllegalStateException("Cannot change whether this adapter has stable IDs while the adapter has registered observers.");
        }
        this.hasStableIds = hasStableIds;
    }

    public long getItemId(int position) {
        return -1;
    }

    public final boolean hasStableIds() {
        return this.hasStableIds;
    }

    public void registerAdapterDataObserver(BaseCallback observer) {
        this.observable.registerObserver(observer);
    }

    public void unregisterAdapterDataObserver(BaseCallback observer) {
        this.observable.unregisterObserver(observer);
    }

    public final void notifyDataSetChanged() {
        this.observable.notifyChanged();
    }
}
