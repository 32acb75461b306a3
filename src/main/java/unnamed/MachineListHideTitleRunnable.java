/*
 * Runnable that calls MachineListActivity.hideTitle for its activity whenever it is run.
 */
package unnamed;

import com.netease.movie.activities.MachineListActivity;

public final class MachineListHideTitleRunnable implements Runnable {

	final MachineListActivity activity;

	public MachineListHideTitleRunnable(MachineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MachineListActivity.hideTitle(activity);
	}
}
