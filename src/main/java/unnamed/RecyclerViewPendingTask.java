/*
 * Runnable that, when run, calls a() on the given RecyclerView's d_2 field if it is set, then the
 * static RecyclerView.d with that view.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public final class RecyclerViewPendingTask implements Runnable {

    final RecyclerView recyclerView;

    public RecyclerViewPendingTask(RecyclerView recyclerview) {
        recyclerView = recyclerview;
    }

    @Override
    public final void run() {
        if (recyclerView.d_2 != null) {
            recyclerView.d_2.a();
        }
        RecyclerView.d(recyclerView);
    }
}
