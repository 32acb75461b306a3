package unnamed;

import android.database.Observable;

/**
 * The observers of a RecyclerAdapter, each told through execute() when the data changes.
 */
public class ObserverList extends Observable<BaseCallback> {
    public boolean hasObservers() {
        return !mObservers.isEmpty();
    }

    public void notifyChanged() {
        for (int i = mObservers.size() - 1; i >= 0; i--) {
            mObservers.get(i).execute();
        }
    }
}
