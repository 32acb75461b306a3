/*
 * Runs, as a BaseCallback's execute step, a fixed series of calls on the RecyclerView passed in,
 * ending with requestLayout unless the final check on it returns true.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public final class RecyclerViewUpdater extends BaseCallback {

	final RecyclerView recyclerView;

	private RecyclerViewUpdater(RecyclerView recyclerView) {
		this.recyclerView = recyclerView;
	}

	public RecyclerViewUpdater(RecyclerView recyclerView, byte ignored) {
		this(recyclerView);
	}

	@Override
	public final void execute() {
		
		this.recyclerView.a((String) null);

		if (RecyclerView.g(this.recyclerView).a) {
			
		}

		this.recyclerView.e.i = true;

		RecyclerView.m(this.recyclerView);

		if (!this.recyclerView.b.d()) {
			
			this.recyclerView.requestLayout();
		}
	}

}
