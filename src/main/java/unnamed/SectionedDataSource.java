/*
 * Holds grouped data as a list of lists for a sectioned adapter, answering item and section-size
 * queries and keeping a DataSetObservable for registered observers. setGroups stores new groups
 * without notifying anyone. clear drops the groups and tells observers the data is invalid.
 * Subclasses choose any other moments to notify.
 */
package unnamed;

import android.database.DataSetObservable;
import android.database.DataSetObserver;

import java.util.List;

public abstract class SectionedDataSource<T> implements SectionedListAdapter {
    public final DataSetObservable observable;
    protected List<? extends List<T>> groups;
    private int itemCount;

    public SectionedDataSource() {
        observable = new DataSetObservable();
    }

    public void clear() {
        groups = null;
        observable.notifyInvalidated();
    }

    /**
     * Returns null instead of throwing when either index is out of range or the selected group is
     * null.
     */
    public final T getItemAt(int i, int j) {
        if (groups != null && i >= 0 && i < groups.size()) {
            List<T> list = groups.get(i);
            if (list != null && j >= 0 && j < list.size())
                return list.get(j);
            else
                return null;
        }
        return null;
    }

    /**
     * 组中项数目
     */
    @Override
    public final int[] getSectionSizes() {
        // Returns null rather than an empty array when there are no groups. A null group counts as
        // size 0, so [2 items, null] gives {2, 0}.
        int sizes[] = (groups == null || groups.size() <= 0) ? null : new int[groups.size()];
        if (sizes != null)
            for (int i = 0; i < sizes.length; i++)
                sizes[i] = groups.get(i) != null ? groups.get(i).size() : 0;
        return sizes;
    }

    public final List<? extends List<T>> getGroups() {
        return groups;
    }

    @Override
    public final void registerDataSetObserver(DataSetObserver datasetobserver) {
        observable.registerObserver(datasetobserver);
    }

    public final void setGroups(List<? extends List<T>> list) {
        // A null list is ignored and the current groups are kept; clear is the way to empty them.
        if (list == null)
            return;
        groups = list;
        // Adds one for each non-null group plus that group's items, so groups of 3 and 2 with a
        // null between them give 7.
        itemCount = 0;
        for (int i = 0; i < list.size(); i++)
            if (list.get(i) != null) {
                itemCount++;
                itemCount = itemCount + list.get(i).size();
            }

    }

    @Override
    public final void unregisterDataSetObserver(DataSetObserver datasetobserver) {
        observable.unregisterObserver(datasetobserver);
    }
}
