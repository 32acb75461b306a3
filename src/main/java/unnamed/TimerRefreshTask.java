package unnamed;

import com.netease.movie.widget.TimerView;

/**
 * refresh the content of timer 
 * */
public final class TimerRefreshTask implements Runnable {
	/**
	 * invoke timer view to refresh
	 * */
	final TimerView container;
	public TimerRefreshTask(TimerView view) {
		container = view;
	}
	@Override
	public final void run() {
		// Delegates each tick to the view and keeps no state of its own.
		TimerView.tick(container);
	}
}
