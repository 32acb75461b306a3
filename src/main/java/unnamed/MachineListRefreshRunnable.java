/*
 * Calls MachineListActivity.hideTitle for its activity when run, doing the same as
 * MachineListHideTitleRunnable.
 */
package unnamed;

import com.netease.movie.activities.MachineListActivity;

public final class MachineListRefreshRunnable implements Runnable {

	final MachineListActivity activity;

	public MachineListRefreshRunnable(MachineListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		MachineListActivity.hideTitle(activity);
	}
}
